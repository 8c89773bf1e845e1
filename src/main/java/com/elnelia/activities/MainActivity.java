/*
 * Runs the title screen: binds and scales four image buttons to the screen, dispatches their
 * clicks to start the quiz, share the app, or open Play Games achievements and leaderboard, and
 * shows a company banner ad only when online. onCreate records the run and version with
 * GameManager and hands the base class's game helper to PlayGamesService, which signs in on each
 * start when online. Back opens ExitActivity for a result, and onActivityResult finishes only when
 * it returns a true "should_exit_game" extra.
 */
package com.elnelia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.example.games.basegameutils.BaseGameActivity;
import com.m2factory.display.ScreenInfo;
import com.m2factory.services.CompanyAds;
import com.m2factory.services.NetworkUtils;
import com.m2factory.services.ShareHelper;
import com.m2factory.utils.ActivitySetup;
import com.m2factory.utils.SoundPlayer;
import com.elnelia.controllers.GameManager;
import com.elnelia.controllers.PlayGamesService;
import com.elnelia.mathquiz.R;
import com.elnelia.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseGameActivity {

	private final int requestCode = 101;
	
	ImageView playButton;
	ImageView achievementsButton;
	ImageView shareButton;
	ImageView leaderboardButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	   ActivitySetup.getInstance().applyWindowFlags(this);
		ActivitySetup.getInstance().applyDisplaySettings(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		bindButtons();
		// These calls run on every creation, so the run count rises once per onCreate, recreations
		// included.
		GameManager.getInstance().incrementRunCount();
		GameManager.getInstance().saveVersionCode();
		GameManager.getInstance().maybeShowRatingRequest(MainActivity.this);
		// Hands the helper to PlayGamesService before onStart signs in; onSignInSucceeded sets it
		// again.
		PlayGamesService.getInstance(this).setGameHelper(getGameHelper());
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every resume, so the banner's visibility follows the current connection state.
		updateAds();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (NetworkUtils.isOnline(this)) {
			PlayGamesService.getInstance(this).signIn();
		}
	}
	
	private void updateAds(){
		ImageView adsImageView = findViewById(R.id.imageViewCompanyAds);
		
		// A null lookup means this layout has no banner view, and ads are skipped.
		if(adsImageView != null){
			if(NetworkUtils.isOnline(this)){
		    	CompanyAds.getInstance().loadAd(adsImageView.getContext(), adsImageView, adsImageView.getContext().getPackageName(), CompanyAds.AdType.BANNER, true);
		    	CompanyAds.getInstance().setupAdClick(adsImageView.getContext(), adsImageView, true);
		    	adsImageView.setVisibility(View.VISIBLE);
		    }else{
		    	adsImageView.setVisibility(View.GONE);
		    }
		}
	}

	private void bindButtons(){
		View frameLayoutRoot2 = findViewById(R.id.frameLayoutRoot2);
		ImageLoader.setBackgroundImage(frameLayoutRoot2, "main_screen");
		
		playButton = findViewById(R.id.imageViewPlay);
		achievementsButton = findViewById(R.id.imageViewAchievements);
		shareButton = findViewById(R.id.imageViewShare);
		leaderboardButton = findViewById(R.id.imageViewLeaderboard);
		
		ImageLoader.setStateImages(playButton, "play_normal", "play_pressed");
		ImageLoader.setStateImages(achievementsButton, "achievements_normal", "achievements_pressed");
		ImageLoader.setStateImages(shareButton, "share_normal", "share_pressed");
		ImageLoader.setStateImages(leaderboardButton, "leaderboard_normal", "leaderboard_pressed");
		
		scaleButtons();
		
	}
	
	/**
	 * Layout sizes and margins are in the background's design pixels, and each axis is scaled by
	 * screen size over design size; a 720-wide design on a 1080 px screen gives 1.5, so a 100 px
	 * button with a 20 px left margin becomes 150 px at 30 px.
	 */
	private void scaleButtons(){
		float originWidth = getResources().getInteger(R.integer.main_activity_background_width);
		float originHeight = getResources().getInteger(R.integer.main_activity_background_height);
		float newWidth = ScreenInfo.getInstance(this).getScreenWidth();
		float newHeight = ScreenInfo.getInstance(this).getScreenHeight();
		
		float widthScale = newWidth/originWidth;
		float heightScale = newHeight/originHeight;
		
		List<View> viewList = new ArrayList<View>();
		viewList.add(playButton);
		viewList.add(achievementsButton);
		viewList.add(shareButton);
		viewList.add(leaderboardButton);
		
		for(View view : viewList){
			// The params object is edited in place rather than replaced.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
			
			params.width = (int) (params.width*widthScale);
			params.height = (int) (params.height*heightScale);
			params.leftMargin = (int) (params.leftMargin*widthScale);
			params.topMargin = (int) (params.topMargin*heightScale);
			// Gravity TOP keeps the scaled top margin measured from the top edge.
			params.gravity = Gravity.TOP;
		}
	}

	private void startGame(){
		new SoundPlayer(
				MainActivity.this,
				false,
				SoundPlayer.MODE_DEFAULT,
				R.raw.tap
				).play();
		startActivity(new Intent(MainActivity.this, GameActivity.class));
	}

	private void shareGame(){
		new SoundPlayer(
				MainActivity.this,
				false,
				SoundPlayer.MODE_DEFAULT,
				R.raw.tap
				).play();
		ShareHelper.getInstance().shareApp(this, getPackageName());

	}

	private void showLeaderboard(){
		PlayGamesService.getInstance(this).showLeaderboard(this, R.string.leaderboard_high_score);
	}

	private void showAchievements(){
		PlayGamesService.getInstance(this).showAchievements(this);
	}

	/**
	 * Dispatches by view id; any other view does nothing.
	 */
	public void onClickButton(View button) {

		if (button.getId() == R.id.imageViewPlay) {
			startGame();

		} else if (button.getId() == R.id.imageViewAchievements) {
			showAchievements();

		} else if (button.getId() == R.id.imageViewShare) {
			shareGame();

		} else if (button.getId() == R.id.imageViewLeaderboard) {
			showLeaderboard();
		}
	}

	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		PlayGamesService.getInstance(MainActivity.this).setGameHelper(getGameHelper());
	}
	
	private void showExitDialog(){
		new SoundPlayer(
				MainActivity.this,
				false,
				SoundPlayer.MODE_DEFAULT,
				R.raw.tap
				).play();
		Intent intent = new Intent(this, ExitActivity.class);
		// 73 is the request code onActivityResult checks for the exit dialog's answer.
		startActivityForResult(intent, 73);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case 73:
				// A dismissed dialog returns RESULT_CANCELED or no data, so the activity stays
				// open.
				if(resultCode == RESULT_OK && data != null){
					if(data.getBooleanExtra("should_exit_game", false)){
						finish();
					}
				}
				break;
				
			default :
				break;
		}
		// super runs for every request code, so the base game activity still receives its own
		// results.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// Back never finishes directly; only a confirmed exit in ExitActivity does.
		showExitDialog();
	}

}
