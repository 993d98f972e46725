/*
 * Hosts two tabs, Request and History, over a ViewPager whose TabPagerAdapter is given the tab
 * count. Page swipes update the selected tab through TabLayoutOnPageChangeListener, and tab taps
 * move the pager, so the two stay in step. Pressing back returns to HomeActivity.
 */
package com.obrolio.recipes.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.obrolio.recipes.R;
import com.obrolio.recipes.adapters.TabPagerAdapter;

public class RequestActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstantState) {
		super.onCreate(savedInstantState);
		setContentView(R.layout.activity_request);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		tabLayout.addTab(tabLayout.newTab().setText("Request"));
		tabLayout.addTab(tabLayout.newTab().setText("History"));
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
		
		final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter is built after both tabs are added, so getTabCount() gives it 2.
		final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		
		// Only a change of selection moves the pager; unselecting or reselecting a tab does
		// nothing.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}
			
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				
			}
			
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				
			}
		
		});
	}
	
	@Override
	public void onBackPressed() {

		// finish() runs first, then HomeActivity is started with CLEAR_TOP and NEW_TASK, which
		// clears any activities above an existing HomeActivity in its task.
		finish();
		Intent mainActivityIntent =   new Intent(RequestActivity.this, HomeActivity.class);
		mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainActivityIntent);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
	
}
