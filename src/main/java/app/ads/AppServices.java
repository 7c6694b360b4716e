/*
 * Implements the ads configuration interface with every banner, interstitial and key getter
 * returning 0 or an empty string, and also serves as a failure listener for Google tasks. The
 * final kind field, fixed at construction, drives all behaviour: kind 7 logs failures, and kind 16
 * makes clone, equals and toString act like null. Three static fields can hold shared instances;
 * sharedInstance is volatile, so a write to it is visible to other threads.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import ads.AdsConfig;

import app.jallalor.social.GDriveAdapter;

public final class AppServices implements AdsConfig,
                                          OnFailureListener
     { 
  public static Typeface typeface;
  public AppServices(GDriveAdapter gDriveAdapter) {
    // The adapter argument is not kept, so every instance built this way has kind 8 and onFailure
    // stays silent for it.
    kind = 8;
  }
  
  public static AppServices instance;
  public static AppServices fallback;
 
   @Override
   public int getImageBanner(Activity activity) {
      return 0;
   }
    
   @Override
   public int getInterstitialImage(Activity activity) {
      return 0;
   }
   
   @Override
   public String getAdmobBannerKey(Context context) {
      return "";
   }
   
   @Override
   public String getAdlessURL(Activity activity, int missionIndex) {
      return "";
   }
 
   @Override
   public String getAdmobVideoLessIntersticialKey(Context context) {
      return "";
   }
   
   @Override
   public String getAdmobInterstitialKey(Context context) {
      return "";
   }
   
   @Override
   public String getAdmobRewardedVideoKey(Context context) {
      return "";
   }
 
public void d() {
}

public long b() {
  // Milliseconds since boot, counting deep sleep, so the value keeps rising even if the wall clock
  // is changed.
  return SystemClock.elapsedRealtime();
}

public void e(int index, Object value) { }

@Override
public void onFailure(Exception e) {
    // Only kind 7 writes the exception to the error log under the GoogleAPI tag; every other kind
    // drops it.
    switch(kind) {
      case 7:
    Log.e("GoogleAPI", "Error", e);
        return;
     default: return;
    }
}

public static volatile AppServices sharedInstance;

public final int kind;
 public AppServices(int kind) {
    this.kind = kind;
 } 
  // kind 16 stands in for null
  @Override public Object clone() throws CloneNotSupportedException {
    switch(kind) {
      case 16: return this;
      // The class does not implement Cloneable, so for any other kind Object.clone throws
      // CloneNotSupportedException.
      default: return super.clone();
    }
  }

  @Override public boolean equals(Object o) {
    switch(kind) {
      // A kind-16 instance equals null or itself; other kinds fall back to Object identity.
      case 16: return o == null || o == this;
      default: return super.equals(o);
    }
  }

  @Override public String toString() {
    switch(kind) {
      case 16: return "null";
      default: return super.toString();
    }
  }

  private final void ignoreFailure(Exception e) {
  }
}
