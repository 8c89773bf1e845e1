/*
 * Runs a timed true/false math quiz: an equation is shown and the player taps the correct or wrong
 * button to judge it. Each right judgement increments score, may add a speed bonus, raises the
 * generator level and loads the next question. A wrong judgement or the timer running out calls
 * endGame, which shows the result dialog, updates the encrypted best score in preferences and
 * reports to Play Games. The fields score, bonusScore, questionStartTime and countDownTimer are
 * shared by these methods and reset only in bindViews and restartGame.
 */
package com.elnelia.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m2factory.services.NetworkUtils;
import com.m2factory.utils.ActivitySetup;
import com.m2factory.utils.AnimationHelper;
import com.elnelia.controllers.Delays;
import com.elnelia.controllers.InterstitialAds;
import com.elnelia.controllers.PlayGamesService;
import com.elnelia.controllers.PreferenceStore;
import com.elnelia.controllers.QuestionGenerator;
import com.elnelia.custom_views.SquareImageView;
import com.elnelia.mathquiz.R;
import com.elnelia.utils.ImageLoader;
import com.elnelia.utils.ScoreCipher;

public class GameActivity extends Activity implements View.OnClickListener {
	private TextView scoreText;
	private TextView extraScoreText;
	private TextView equationText;
	private TextView dialogTitle;
	private TextView newScoreText;
	private TextView bestScoreText;
	
	private SquareImageView replayButton;
	private SquareImageView homeButton;
	private ImageView wrongButton;
	private ImageView correctButton;
	private ProgressBar timeProgressBar;
	private RelativeLayout bannerHolder;
	private LinearLayout headerLayout;
	private LinearLayout dialogHolder;

	private QuestionGenerator equationGenerator;

	private int score;
	private int bonusScore;
	/**
	 * Wall-clock time the current question was shown; onClick subtracts it from answerTime to
	 * decide the speed bonus.
	 */
	private long questionStartTime;
	private long answerTime;
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivitySetup.getInstance().applyWindowFlags(this);
		ActivitySetup.getInstance().applyDisplaySettings(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		equationGenerator = new QuestionGenerator();
		// bindViews also starts the first round, so the generator has to exist before it is
		// called.
		bindViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (NetworkUtils.isOnline(this)) {
			PlayGamesService.getInstance(this).signIn();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops a pending onFinish from calling endGame after the activity is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void bindViews() {
		scoreText = findViewById(R.id.textViewScore);
		extraScoreText = findViewById(R.id.textViewExtraScore);
		equationText = findViewById(R.id.textViewEquation);
		timeProgressBar = findViewById(R.id.progressBarTime);
		correctButton = findViewById(R.id.imageViewCorrect);
		wrongButton = findViewById(R.id.imageViewWrong);

		replayButton = findViewById(R.id.SquareImageViewReplay);
		homeButton = findViewById(R.id.SquareImageViewHome);
		dialogTitle = findViewById(R.id.textViewDialogTitle);
		newScoreText = findViewById(R.id.textViewScoreNew);
		bestScoreText = findViewById(R.id.textViewScoreBest);

		bannerHolder = findViewById(R.id.relativeLayoutSmartBannerHolder);
		headerLayout = findViewById(R.id.linearLayoutHeader);

		dialogHolder = findViewById(R.id.linearLayoutDialogHolder);
		dialogHolder.setVisibility(View.GONE);

		equationText.setVisibility(View.VISIBLE);

		correctButton.setOnClickListener(this);
		wrongButton.setOnClickListener(this);
		replayButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);

		ImageLoader.setStateImages(wrongButton, "wrong_normal", "wrong_pressed");
		ImageLoader.setStateImages(correctButton, "correct_normal", "correct_pressed");
		ImageLoader.setStateImages(replayButton, "replay_normal", "replay_pressed");
		ImageLoader.setStateImages(homeButton, "home_normal", "home_pressed");
		
		// The bar measures milliseconds, so its max is the full delay and each question refills it
		// to that value.
		timeProgressBar.setMax((int) Delays.getDelayMillis());

		createTimer();

		score = 0;
		bonusScore = 0;

		nextQuestion();
	}

	private void createTimer() {
		this.countDownTimer = new CountDownTimer(Delays.getDelayMillis(), Delays.getTickMillis()) {

			@Override
			public void onTick(long millisUntilFinished) {
				Log.d("TIMER", "millisUntilFinished = " + millisUntilFinished);
				timeProgressBar.incrementProgressBy((int) Delays.getTickMillis());
				Log.d("TIMER", "mProgressBarTime.getProgress() = " + timeProgressBar.getProgress());
				// Each tick ends with progress at the remaining milliseconds, so the bar shrinks
				// from full to empty.
				timeProgressBar.setProgress((int) millisUntilFinished);
			}

			@Override
			public void onFinish() {
				// Timer expiry ends the round with the time-out title.
				endGame(true);
				timeProgressBar.setProgress(0);
			}
		};
	}

	private void nextQuestion() {
		bannerHolder.setVisibility(View.GONE);
		headerLayout.setVisibility(View.VISIBLE);
		
		correctButton.setEnabled(true);
		wrongButton.setEnabled(true);

		scoreText.setText(String.valueOf(score));
		extraScoreText.setText("+" + bonusScore);
		// Level follows the current score, so the question is generated at the new level before
		// its text is read.
		equationGenerator.setLevel(score);
		timeProgressBar.setProgress((int) Delays.getDelayMillis());
		equationText.setText(equationGenerator.getQuestionText());

		questionStartTime = System.currentTimeMillis();

		if (countDownTimer == null) {
			createTimer();
		}

		// score is 0 only on the first question of a round, including after restartGame, so that
		// question has no time limit; later calls restart the timer from the full delay.
		if (score != 0) { //Skip the first question
			countDownTimer.start();
		}

		// Preloads an interstitial on every question so one can be ready when endGame shows it.
		InterstitialAds.getInstance(this).loadInterstitial(this, InterstitialAds.primaryAdUnitId);
	}

	@Override
	public void onClick(View clickedView) {
		// Any click stops the timer first, so a late tick cannot end the game while the answer is
		// handled.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}

		bannerHolder.setVisibility(View.GONE);
		headerLayout.setVisibility(View.VISIBLE);
		
		// The wrong button scores when the shown equation is false and the correct button when it
		// is true; a mismatch ends the game with the game-over title.
		if (clickedView.getId() == R.id.imageViewWrong) {
			if (!equationGenerator.isCorrect()) {
				score++;
				answerTime = System.currentTimeMillis();
				bonusScore += bonusForTime(answerTime - questionStartTime);
				nextQuestion();
			} else {
				endGame(false);
			}
		} else if (clickedView.getId() == R.id.imageViewCorrect) {
			if (equationGenerator.isCorrect()) {
				score++;
				answerTime = System.currentTimeMillis();
				bonusScore += bonusForTime(answerTime - questionStartTime);
				nextQuestion();
			} else {
				endGame(false);
			}
		} else if (clickedView.getId() == R.id.SquareImageViewReplay) {
			restartGame();
		} else if (clickedView.getId() == R.id.SquareImageViewHome) {
			finish();
		}
	}

	/**
	 * Returns 1 when the answer came within a third of the full delay, otherwise 0; with a 3000 ms
	 * delay, answering in 900 ms earns 1 and in 1200 ms earns nothing.
	 */
	private int bonusForTime(long answerTimeDiff) {
		if (answerTimeDiff < Delays.getDelayMillis() / 3) {
			return 1;
		} else {
			return 0;
		}
	}

	private void restartGame() {
		// Counters are reset before nextQuestion, so the next question is untimed and generated
		// with level 0.
		score = 0;
		bonusScore = 0;
		
		Animation slideOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out);
		dialogHolder.startAnimation(slideOut);
		slideOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				dialogHolder.setVisibility(View.GONE);
				equationText.setVisibility(View.VISIBLE);
				
				AnimationHelper.animateAlpha(equationText,
						0,
						1,
						getResources().getInteger(R.integer.animation_duration)/2,
						false);
			}
		});
		dialogHolder.startAnimation(slideOut);

		// nextQuestion runs immediately, while the dialog is still sliding out.
		nextQuestion();
	}

	private void endGame(boolean timedOut) {
		InterstitialAds.OnCloseListener onCloseListener = new InterstitialAds.OnCloseListener() {
			@Override
			public void onClose() {

			}
		};

		InterstitialAds.getInstance(this).loadInterstitial(this, InterstitialAds.primaryAdUnitId);
		InterstitialAds.getInstance(this).showInterstitial(onCloseListener);

		bannerHolder.setVisibility(View.VISIBLE);
		headerLayout.setVisibility(View.INVISIBLE);
		
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
		}

		if (timedOut) {
			dialogTitle.setText(R.string.time_out);
		} else {
			dialogTitle.setText(R.string.game_over);
		}

		int bestScore;
		// The shown and compared score is the sum of right answers and speed bonuses.
		int newScore = score + bonusScore;
		newScoreText.setText(newScore + "");
		String bestScoreString = PreferenceStore.getString("BEST_SCORE", "0");
		// The default "0" means no best score was saved yet; any other stored value is ciphertext,
		// decrypted and parsed back to an int.
		if (bestScoreString.equals("0")) {
			bestScore = 0;
		} else {
			bestScore = Integer
					.valueOf(ScoreCipher.getInstance(GameActivity.this).decrypt(
							bestScoreString));
		}

		// The best score is only rewritten when beaten, and is stored encrypted under the same
		// key.
		if (newScore > bestScore) {
			bestScore = newScore;
			String scoreToSave = String.valueOf(bestScore);
			String encryptedScore = ScoreCipher.getInstance(GameActivity.this)
					.encrypt(scoreToSave);
			PreferenceStore.putString("BEST_SCORE", encryptedScore);
		}
		bestScoreText.setText(bestScore + "");

		if (NetworkUtils.isOnline(this)) {
			// The leaderboard receives the best score, not the score of this round.
			PlayGamesService.getInstance(GameActivity.this).submitScore(bestScore, R.string.leaderboard_high_score);
		}

		if (NetworkUtils.isOnline(this)) {
			unlockAchievements(bestScore);
		}

		
		dialogHolder.setVisibility(View.VISIBLE);
		equationText.setVisibility(View.GONE);
		
		Animation slideIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
		dialogHolder.startAnimation(slideIn);
		
		AnimationHelper.animateAlpha(equationText,
				1,
				0,
				getResources().getInteger(R.integer.animation_duration),
				false);


		// Answer buttons stay disabled until nextQuestion enables them, so taps behind the dialog
		// cannot score.
		correctButton.setEnabled(false);
		wrongButton.setEnabled(false);
	}

	/**
	 * Unlocks every achievement whose threshold the score meets, walking the thresholds in
	 * ascending order.
	 */
	private void unlockAchievements(int score) {
		// Any exception from the unlock calls is caught and dropped, so endGame still goes on to
		// show the dialog.
		try {
			int[] requirements = {
					10, 20, 30, 40, 50, 60, 120, 180, 1000
			};

			int[] achievements = {
					R.string.achievement_beginner_plus,
					R.string.achievement_amateur_plus,
					R.string.achievement_professional_plus,
					R.string.achievement_beginner_minus,
					R.string.achievement_amateur_minus,
					R.string.achievement_professional_minus,
					R.string.achievement_expert,
					R.string.achievement_genius,
					R.string.achievement_secret
			};

			boolean requirementReached = false;
			int indexOfRequirement = 0;

			// Thresholds are ascending, so the loop stops at the first one not met; a score of 45
			// stops at 50 with index 3, unlocking the first four achievements.
			for (int i = 0; i < requirements.length; i++) {
				if (score >= requirements[i]) {
					requirementReached = true;
					indexOfRequirement = i;
				} else {
					break;
				}
			}

			if (requirementReached) {
				for (int i = 0; i <= indexOfRequirement; i++) {
					PlayGamesService.getInstance(GameActivity.this).unlockAchievement(achievements[i]);
					Log.d("TEST", "Unlock " + requirements[i]);
				}
			}

		} catch (Exception e) {
		}
	}
}
