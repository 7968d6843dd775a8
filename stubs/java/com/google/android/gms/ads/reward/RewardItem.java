// Stand-in for the AdMob SDK: the reward handed to onRewarded (the activity reads nothing from it).
package com.google.android.gms.ads.reward;

public interface RewardItem {}
