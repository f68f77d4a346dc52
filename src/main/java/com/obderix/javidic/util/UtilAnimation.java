/*
 * Fades a view in or out with an alpha animation eased by an AccelerateDecelerateInterpolator,
 * attaching it with setAnimation and then changing the view's visibility.
 */
package com.obderix.javidic.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class UtilAnimation {

	/**
	 * Animates alpha from 0 to 1 over durationMillis and makes the view VISIBLE. The listener
	 * callbacks are all empty.
	 */
	public static void fadeIn(View view, int durationMillis){
		Animation animation = new AlphaAnimation(0,1);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(durationMillis);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		view.setAnimation(animation);
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Animates alpha from 1 to 0 and sets the view GONE. A null view is skipped.
	 */
	public static void fadeOut(View view, int durationMillis){
		Animation animation = new AlphaAnimation(1,0);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(durationMillis);				
		if(view!=null){
			view.setAnimation(animation);
			view.setVisibility(View.GONE);
		}
	}
}
