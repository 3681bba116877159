package unnamed;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * A watched rewarded ad: the reward is noted and the request ends.
 */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    public final AdManager manager;

    public RewardEarnedListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onUserEarnedReward(RewardItem item) {
        AdManager.rewardEarned = true;
        manager.lastRewardTime = System.currentTimeMillis();
        manager.rewardRequested = false;
    }
}
