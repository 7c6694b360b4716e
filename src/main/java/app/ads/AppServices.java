package app.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;

import c4.b_2;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig$Flag;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.components.ComponentRegistrar;

import h7.h_2;

import ads.AdsConfig;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.jallalor.social.GDriveAdapter;

import s4.d_2;
import s4.g_2;
import s4.j_2;
import s4.m_2;
import s4.n_2;
import s4.s_2;
import s4.t_2;

import u7.l_2;

import v7.f_2;

import y0.e;

/**
 * Each instance does one role, picked by kind; only onFailure and the Object overrides read it.
 */
public final class AppServices implements b_2,
                                          AdsConfig,
                                          j4.a_2,
                                          OnFailureListener,
                                          j_2,
                                          n_2,
                                          e
     { 
  public static Typeface typeface;
  public AppServices(GDriveAdapter gDriveAdapter) {
    // The adapter is not kept; such instances only differ by kind 8.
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
 
   // Scheduling config per priority: delta, max delay and flags
   @Override
   public Object get() {
      // DEFAULT waits 30000 ms (30 s) with a 24 h max delay; HIGHEST waits 1 s. VERY_LOW waits 24
      // h and runs only when the device is idle.
      s5.d_2 clock = new s5.d_2();
      HashMap configs = new HashMap<>();
      Set flags = Collections.EMPTY_SET;
      if (flags == null) {
         throw new NullPointerException("Null flags");
      }
      g4.c_2 defaultConfig = new g4.c_2(30000L, 86400000L, flags);
      configs.put(Priority.DEFAULT, defaultConfig);
      if (flags == null) {
         throw new NullPointerException("Null flags");
      }
      g4.c_2 highestConfig = new g4.c_2(1000L, 86400000L, flags);
      configs.put(Priority.HIGHEST, highestConfig);
      if (flags == null) {
         throw new NullPointerException("Null flags");
      }
      SchedulerConfig$Flag[] idleFlags = {SchedulerConfig$Flag.DEVICE_IDLE};
      Set veryLowFlags = DesugarCollections.unmodifiableSet(new HashSet<>(Arrays.asList(idleFlags)));
      if (veryLowFlags == null) {
         throw new NullPointerException("Null flags");
      }
      g4.c_2 veryLowConfig = new g4.c_2(86400000L, 86400000L, veryLowFlags);
      configs.put(Priority.VERY_LOW, veryLowConfig);
      // Each Priority constant needs an entry; a new constant without one makes this throw.
      if (configs.keySet().size() < Priority.values().length) {
         throw new IllegalStateException("Not all priorities have been configured");
      }
      new HashMap<>();
      return new g4.b_2(clock, configs);
   }

@Override
public void c(m_2 request) {
	request.a_4 = this;
}

@Override
public void d() {
}

// Sends methods the transport can't handle, or GETs with long URLs, as POST with an override header
@Override
public void a(m_2 request) {
    // POST is sent as is. A GET whose URL is over 2048 characters is rewritten, as is any method
    // missing from t4.c_2.c.
    boolean overrideMethod = !request.j.equals("POST");
    if (overrideMethod) {
        if ( request.j.equals("GET") && request.k.i().length() > 2048 ) {
            overrideMethod = true;
        } else {
            // binarySearch needs t4.c_2.c sorted, or known methods may be missed.
            overrideMethod = Arrays.binarySearch(t4.c_2.c, request.j) < 0;
        }
    }

    if (overrideMethod) {
        String originalMethod = request.j;
        // turn into a POST
        request.d("POST");
        // The header carries the real method so the server can undo the POST.
        request.b.m(originalMethod, "X-HTTP-Method-Override");
        if ( "GET".equals(originalMethod) ) {
            // move the URL parameters into a form-encoded body
            g_2 parameters = request.k.a_5();
            s_2 output = new s_2(t_2.a);
            output.y = parameters;
            request.h = output;
            // Cleared after the copy so parameters are not sent both in the URL and the body.
            request.k.clear();
        }
        else if (request.h == null) {
            // Gives the POST an empty body when the request had none.
            request.h = new d_2();
        }
    }
}

@Override
public long b() {
  // Monotonic clock that counts deep sleep and ignores wall-clock changes.
  return SystemClock.elapsedRealtime();
}

@Override
public void e(int index, Object value) { }

public static final boolean isNotClassFile(l_2 file) {
  l_2 root = f_2.A;
  String name = file.d();
  // Compares the last six characters of the name against ".class".
  return !h_2.w(name.length() - ".class".length(), 0, ".class".length(), name, ".class", true);
}

public List wrapComponents(ComponentRegistrar cR) {
	List<j5.b_2> result = new ArrayList<>();
	for (j5.b_2 component : (List<j5.b_2>) cR.getComponents()) {
		final String name = component.a;
		// Named components get a wrapping factory. Unnamed ones pass through unchanged, in the
		// same order.
		if (name != null) {
	        a6.g_2 factory = new a6.g_2(4, name, component);
	        component = new j5.b_2(name, component.b, component.c, component.d, component.e, factory, component.g);
		}
		result.add(component);
	}
	return result;
}

@Override
public void onFailure(Exception e) {
    // Only kind 7 logs; every other kind drops the failure.
    switch(kind) {
      case 7:
    Log.e("GoogleAPI", "Error", e);
        return;
     default: return;
    }
}

/**
 * Volatile so a write on one thread is seen by readers on others.
 */
public static volatile AppServices sharedInstance;

public final int kind;
 public AppServices(int kind) {
    this.kind = kind;
 } 
  // kind 16 stands in for null
  @Override public Object clone() throws CloneNotSupportedException {
    switch(kind) {
      case 16: return this;
      default: return super.clone();
    }
  }

  @Override public boolean equals(Object o) {
    switch(kind) {
      // Matches null as well as itself, so it compares equal to a missing value.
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
