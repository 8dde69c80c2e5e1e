/*
 * Screen that grants coins for watching a rewarded ad. onCreate starts an ad load. The installGame
 * button shows the ad if a load has finished; otherwise it starts a new load, so the user has to
 * tap again once the ad arrives. Earning the reward adds 500 coins through the base class. This
 * screen never calls setupToolbar, so only the stored balance changes, and the calling screen
 * shows the new value when this one returns. After a dismissal or a failed show the reference is
 * cleared and no reload starts until the next tap.
 */
package com.fentavia.fourpicsoneword;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class GetCoinsActivity extends GameScreenActivity implements View.OnClickListener {

	private static final int APP_INSTALL = 1003;
	/**
	 * Null until a load succeeds and set back to null on dismissal or a failed show, so each
	 * loaded ad is shown at most once.
	 */
	private RewardedAd mRewardedAd;

	private static final String REWARDED_AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";

	private static final String TAG = "My App";

	public void loadRewardedAd() {
		AdRequest adRequest = new AdRequest.Builder().build();

		// The load is asynchronous; mRewardedAd is set only in the callback, so showRewardedAd
		// called before then takes the reload branch.
		RewardedAd.load(this, REWARDED_AD_UNIT_ID,
				adRequest, new RewardedAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.d(TAG, loadAdError.getMessage());
						mRewardedAd = null;
					}

					@Override
					public void onAdLoaded(RewardedAd rewardedAd) {
						mRewardedAd = rewardedAd;
						Log.d(TAG, "Ad was loaded.");
					}
				});
	}

	public void showRewardedAd() {
		if (mRewardedAd != null) {
			// The callbacks are attached before show(), so the ad reference is cleared even when
			// the ad fails to appear.
			mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
				@Override
				public void onAdShowedFullScreenContent() {
					// Called when ad is shown.
					Log.d(TAG, "Ad was shown.");
				}

				@Override
				public void onAdFailedToShowFullScreenContent(AdError adError) {
					// Called when ad fails to show.
					Log.d(TAG, "Ad failed to show.");
					mRewardedAd = null;
				}

				@Override
				public void onAdDismissedFullScreenContent() {
					// Called when ad is dismissed.
					Log.d(TAG, "Ad was dismissed.");
					mRewardedAd = null;
				}
			});
			// The reward listener fires only when the user earns the reward, so closing the ad
			// early adds no coins.
			mRewardedAd.show(this, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem rewardItem) {
					Log.d(TAG, "The user earned the reward.");
					addCoins(500);
				}
			});
		} else {
			Log.d(TAG, "The rewarded ad wasn't ready yet.");
			loadRewardedAd();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_coins);
		Button close = (Button) findViewById(R.id.close);
		close.setOnClickListener(this);

		Button installGame = (Button) findViewById(R.id.installGame);
		installGame.setOnClickListener(this);

		setFonts((ViewGroup) findViewById(android.R.id.content));
		loadRewardedAd();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The click sound plays for every button before the switch runs.
		soundPool.play(click_sound, 1, 1, 0, 0, 1);
		// Any exception from closing or showing the ad is printed rather than thrown, so a failed
		// tap leaves the screen open.
		try {
			switch (v.getId()) {
			case R.id.close:
				finish();
				break;
			case R.id.installGame:
				showRewardedAd();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void adjustPrice(Button button, String price) {
		String bought = button.getText().toString();
		bought.substring(0, bought.indexOf(16) + 1);
	}
}
