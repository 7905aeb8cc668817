package app.lockscreen.assets;

import c.c.b.a.a.l;

import com.quavofen.monstaxlockscreen.util.AppOpenManager;

public class AppOpenAdCallback extends l {
    public final AppOpenManager appOpenManager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void a() {
        // Clears the held ad and the showing flag before fetchAd(), so the next load starts from
        // an empty slot.
        appOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        appOpenManager.fetchAd();
    }

    @Override
    public void c() {
        // Static flag shared by every AppOpenManager instance.
        AppOpenManager.isShowingAd = true;
    }

    @Override
    public void b(c.c.b.a.a.a_2 adError) {
    }
}
