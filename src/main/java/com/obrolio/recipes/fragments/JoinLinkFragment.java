/*
 * Builds the join screen. It fills the user's name, PIN and mobile number from mApp, and shows a
 * logo, description and link from mApp, with fallbacks when a value is the literal text "null". It
 * also wires taps on a spin-game button and on the profile picture. A tap on the picture opens a
 * dialog that starts either a camera capture or a gallery pick, and onActivityResult tells the two
 * apart by the request code sent. Either result is encoded as a Base64 PNG through
 * mApp.setProfileImage and then decoded back from mApp into the picture view, so the stored string
 * is what the screen shows.
 */
package com.obrolio.recipes.fragments;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obrolio.recipes.R;
import com.obrolio.recipes.activitys.SpinGameActivity;
import com.obrolio.recipes.banner.BannerAdFragment;
import com.obrolio.recipes.utils.Logger;
import com.obrolio.recipes.utils.NetworkUtils;
import com.obrolio.recipes.utils.mApp;
import com.facebook.shimmer.ShimmerFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.grantland.widget.AutofitTextView;

public class JoinLinkFragment extends Fragment {

    //Photo Capture
    private final int cameraRequestCode = 1;
    /**
     * Both request codes are compared in onActivityResult to tell a camera result from a gallery
     * pick, so the two values must stay distinct.
     */
    private final int galleryRequestCode = 2;
    private View joinView;
    private TextView nameText, pinText, mobileText;
    private ShimmerFrameLayout shimmerContainer;
    private RelativeLayout linkLayout;
    private AutofitTextView descText;

    private InputStream photoStream;
    /**
     * Holds the bitmap from the latest camera or gallery result and is overwritten on each one.
     */
    private Bitmap photoBitmap;
    private CircleImageView profileImage;

    /**
     * After a camera result these point at the newly written JPEG. After a gallery pick they point
     * at the gallery's own file, or are null when no path is found.
     */
    private File photoFile = null;
    private String photoPath = null;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        joinView = inflater.inflate(R.layout.fragment_join_link, container, false);
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AQUATICO-REGULAR.OTF");
        nameText = (TextView) joinView.findViewById(R.id.tvTitle);
        nameText.setText("Name : " + mApp.getUserName());
        nameText.setTypeface(face);

        pinText = (TextView) joinView.findViewById(R.id.tvMyPin);
        pinText.setText("PIN No : " + mApp.getReferralCode());
        pinText.setTypeface(face);

        mobileText = (TextView) joinView.findViewById(R.id.tvMobileNumber);
        mobileText.setText("Mo. No : " + mApp.getMobileNumber());
        mobileText.setTypeface(face);

        // Either the literal text "null" or an empty string falls back to the bundled app icon.
        // Any other value is handed to Glide as the load source.
        if (mApp.getJoinLogo().equals("null") || mApp.getJoinLogo().equals("")) {
            Glide.with(getActivity()).load(R.drawable.appicon)
                    .into(((ImageView) joinView.findViewById(R.id.ivJoinIcon)));
        } else {
            Glide.with(getActivity()).load(mApp.getJoinLogo())
                    .into(((ImageView) joinView.findViewById(R.id.ivJoinIcon)));
        }
        // The banner fragment is placed and the flag set only when a connection is present, so
        // offline the banner container stays as the layout leaves it.
        if (NetworkUtils.isConnected(getActivity())) {
            showFragment(new BannerAdFragment());
            NetworkUtils.setFlag(getActivity(), true);
        }

        profileImage = (CircleImageView) joinView.findViewById(R.id.ivProfilePic);
        // An empty stored string means no picture was chosen yet, and the layout's own image
        // stays. A string that fails to decode yields null, which clears the view.
        if (!mApp.getProfileImage().equals("")) {
            profileImage.setImageBitmap(decodeBase64(mApp.getProfileImage()));
        }
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog();   // For choose to take a photo from camera or gallery!
            }
        });
        shimmerContainer = (ShimmerFrameLayout) joinView.findViewById(R.id.shimmer_view_container);
        shimmerContainer.startShimmer();
        joinView.findViewById(R.id.ivSpinGame)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The transition override comes right after startActivity so the slide
                        // animations apply to this launch.
                        startActivity(new Intent(getActivity(), SpinGameActivity.class));
                        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    }
                });
        descText = (AutofitTextView) joinView.findViewById(R.id.tvJoinDesc);
        // The literal text "null" is shown as blank rather than printed.
        if (mApp.getJoinDescription().equals("null")) {
            descText.setText("");
        } else {
            descText.setText(mApp.getJoinDescription());
        }
        linkLayout = (RelativeLayout) joinView.findViewById(R.id.tvJoinLink);
        linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A link equal to the literal text "null" only shows a toast. Any other value is
                // parsed as a URI and opened with ACTION_VIEW. When no installed app handles it,
                // startActivity throws ActivityNotFoundException, and a toast reports that instead
                // of crashing.
                if (mApp.getJoinLink().equals("null")) {
                    Toast.makeText(getActivity(), "Have a Good Day!!!", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApp.getJoinLink())));
                    } catch (ActivityNotFoundException anf) {
                        Toast.makeText(getActivity(), "No app can open this link", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        return joinView;
    }

    /**
     * replace leaves at most one fragment in the banner container, so a second call swaps the
     * banner rather than stacking another. The container id is looked up through the activity's
     * fragment manager.
     */
    private void showFragment(android.support.v4.app.Fragment fragment) {
        android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.myContainer_fbBanner, fragment);
        fragmentTransaction.commit();
    }


    /**
     * Returns null when decoding fails or the bytes are not an image.
     */
    public Bitmap decodeBase64(String input) {
        // Stays null unless both Base64 decoding and bitmap decoding succeed.
        Bitmap decodedByte = null;
        try {
            byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            String message = e.getMessage();
        }
        return decodedByte;
    }


    /**
     * Only checks whether CAMERA is granted to this package and never asks for it. When it is not
     * granted, a toast appears and no dialog opens. Options are matched by their label text, so
     * renaming an entry in options also needs the matching equals test changed.
     */
    private void showImageSourceDialog() {
        try {
            int permissionCheck = getActivity().getPackageManager()
                    .checkPermission(Manifest.permission.CAMERA, getActivity().getPackageName());

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Select Option");
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (options[which].equals("Take Photo")) {
                            dialog.dismiss();
                            // Without EXTRA_OUTPUT the camera app returns only a small thumbnail,
                            // in the "data" extra, which onActivityResult reads.
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(takePictureIntent, cameraRequestCode);
                        } else if (options[which].equals("Choose From Gallery")) {
                            dialog.dismiss();
                            // A pick from external images returns a content URI in data.getData(),
                            // which the gallery branch resolves.
                            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, galleryRequestCode);
                        } else if (options[which].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            } else {
                Toast.makeText(getActivity(), "Camera Permission error 1", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Camera Permission error 2", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera branch does not look at resultCode. When the user cancels, data is null, the
        // first access throws, and the outer catch leaves the previous picture in place.
        super.onActivityResult(requestCode, resultCode, data);
        photoStream = null;
        if (requestCode == cameraRequestCode) {
            try {
                Uri selectedImageUri = data.getData();
                photoBitmap = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The file copy is a JPEG at quality 50, while the string stored in mApp is a
                // separate PNG made from the same bitmap.
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                Logger.info("Activity", "Pick from Camera::>>> ");
                // The file name follows IMG_yyyyMMdd_HHmmss.jpg. Two captures within the same
                // second get the same name: createNewFile then returns false and FileOutputStream
                // overwrites the earlier file.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());


                // Storage PART
                photoFile = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), "IMG_" + timeStamp + ".jpg");

                // The app-named folder under external storage is not created here. If it is
                // absent, createNewFile throws IOException, which is printed, and the method goes
                // on to store the picture anyway.
                try {
                    photoFile.createNewFile();
                    FileOutputStream fo = new FileOutputStream(photoFile);
                    // The inner finally closes the stream even when the write throws.
                    try {
                        fo.write(bytes.toByteArray());
                    } finally {
                        fo.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The path is recorded even when writing the file failed above.
                photoPath = photoFile.getAbsolutePath();
                mApp.setProfileImage(encodeToBase64(photoBitmap));

                // The view is filled by decoding the stored string rather than from photoBitmap,
                // so it shows exactly what later screens will read back from mApp.
                profileImage.setImageBitmap(decodeBase64(mApp.getProfileImage()));
                Logger.debug("msg", "bitmap 1: " + photoBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == galleryRequestCode && data != null) {
            Uri selectedImageUri = data.getData();
            try {

                // Loads the full-size image through the content resolver, unlike the camera
                // thumbnail.
                photoBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);


                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                Logger.info("Activity", "Pick from Gallery::>>> ");

                // photoFile points at the gallery's own file, and nothing is written here. A
                // provider that gives no file path leaves it null, and the picture is still taken.
                photoPath = getPathFromUri(selectedImageUri);
                photoFile = photoPath == null ? null : new File(photoPath);
                mApp.setProfileImage(encodeToBase64(photoBitmap));

                profileImage.setImageBitmap(decodeBase64(mApp.getProfileImage()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's value, which may
     * be null. managedQuery hands the cursor to the activity to manage. When the query returns no
     * row, moveToFirst fails and getString throws, and the gallery branch's catch then skips
     * storing the picture.
     */
    public String getPathFromUri(Uri uri) {
        String[] filePath = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().managedQuery(uri, filePath, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * PNG is lossless and ignores the quality argument.
     */
    public String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The encoded string is what mApp keeps and what decodeBase64 later turns back into the
        // displayed bitmap.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64.DEFAULT inserts line breaks into the output. decodeBase64 uses the same flag, so
        // it accepts them when reading the string back.
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        return imageEncoded;
    }
}
