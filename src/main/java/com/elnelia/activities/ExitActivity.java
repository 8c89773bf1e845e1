/*
 * Shows a dimmed, centered confirmation dialog over the caller, with a promoted-app feature ad and
 * two image buttons. configureWindow sizes the window before the layout is inflated, onCreate
 * copies the same dialogHeight onto the layout's root child, and setupContent fills the ad and
 * wires both buttons to one listener. Either button finishes with RESULT_OK and a boolean
 * "should_exit_game" extra that the caller reads to decide whether to close.
 */
package com.elnelia.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.m2factory.display.ScreenInfo;
import com.m2factory.services.CompanyAds;
import com.elnelia.mathquiz.R;

import java.util.Arrays;
import java.util.List;

public class ExitActivity extends Activity {
	private ImageView featureAdView;
	private ImageView exitButton;
	private ImageView noButton;
	private int dialogHeight;

	private static List<String> promotedPackageNames = Arrays.asList(
			"com.elnelia.puzzle.drag.baby",
			"com.fundroid.puzzle.drag.princess.story",
			"com.mana.puzzle.charachter.animal",
			"com.fundroid.memory.animal",
			"com.mana.puzzle.blockbuliding1010");

	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.image_view_exit:
					confirmExit((ImageView)v);
					break;
				default://Cancel the prompt (dialog)
					declineExit((ImageView)v);
					break;
			}
		}
	};
	
	private void confirmExit(ImageView view){
		view.setAlpha(0.7f);
		Intent intent = new Intent();
		// Both paths return RESULT_OK, so the extra, not the result code, carries the choice; the
		// caller quits only when it is true.
		intent.putExtra("should_exit_game", true);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void declineExit(ImageView view){
		view.setAlpha(0.7f);
		Intent intent = new Intent();
		intent.putExtra("should_exit_game", false);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because Android only accepts requestWindowFeature before
		// content is set, and dialogHeight is only valid after this call.
		configureWindow();
		setContentView(R.layout.activity_exit);
		
		LinearLayout subRoot = findViewById(R.id.linear_layout_exit_activity_sub_root);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) subRoot.getLayoutParams();
		// Gives the content root the window height computed in configureWindow, so the layout
		// fills the dialog exactly.
		params.height = dialogHeight;
		
		// Touching outside finishes without setResult, so the caller gets RESULT_CANCELED and no
		// data, which it treats as not exiting.
		setFinishOnTouchOutside(true);
		setupContent();
	}
	
	private void setupContent(){
		featureAdView = findViewById(R.id.image_view_ad);
		exitButton = findViewById(R.id.image_view_exit);
		noButton = findViewById(R.id.image_view_no);

		CompanyAds.getInstance().loadAdFromList(this,
				featureAdView, promotedPackageNames, CompanyAds.AdType.FEATURE, false);
		
		exitButton.setOnClickListener(clickListener);
		noButton.setOnClickListener(clickListener);
		
		//Layer the feature ad background drawable over the ad image
		Drawable[] layers = new Drawable[2];
		Drawable image = featureAdView.getDrawable();
		if(image != null){
			layers[0] = image;
			layers[1] = getResources().getDrawable(R.drawable.background_for_feature_ad);
			LayerDrawable myLayerDrawable = new LayerDrawable(layers);
			featureAdView.setImageDrawable(myLayerDrawable);
		}
	}
	
	private void configureWindow(){
		requestWindowFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		
		// Window width is a resource percentage of screen width, e.g. 80 percent of a 1000 px
		// screen gives 800 px.
		int activityWidth = (int) (getResources().getInteger(R.integer.exit_activity_portrait_mode_activity_width_percent)*ScreenInfo.getInstance(this).getScreenWidth()*0.01f);
		
		float featureAdWidth = getResources().getInteger(R.integer.exit_activity_feature_ad_original_width);
		float featureAdHeight = getResources().getInteger(R.integer.exit_activity_feature_ad_original_height);
		float headerWeight = getResources().getInteger(R.integer.exit_activity_header_weight);
		float adWeight = getResources().getInteger(R.integer.exit_activity_ad_weight);
		
		// Ratio of the summed header, ad and footer weights to the ad weight; weights 1, 4 and 1
		// give 6 / 4 = 1.5.
		float subLayoutHeightRatio = (headerWeight
				+ adWeight
				+ getResources().getInteger(R.integer.exit_activity_footer_weight))
				/adWeight;
		
		// Ad height at the window width, scaled by that ratio, then 2 dp added: a 600x300 ad at
		// 800 px wide is 400 px, times 1.5 gives 600 px.
		this.dialogHeight = (int) (featureAdHeight/featureAdWidth*activityWidth*subLayoutHeightRatio);
		this.dialogHeight += ScreenInfo.getInstance(this).dpToPx(2);
		
		params.height = this.dialogHeight;
		params.width = activityWidth;
		// With gravity TOP|LEFT, x and y are offsets from the top-left corner, so half the
		// leftover space on each axis centers the window.
		params.x = (int)((ScreenInfo.getInstance(this).getScreenWidth() - params.width)*0.5f);
		params.y = (int)((ScreenInfo.getInstance(this).getScreenHeight() - params.height)*0.5f);
		params.alpha = 1.0f;
		params.dimAmount = 0.7f;
		getWindow().setAttributes(params);
	}
}
