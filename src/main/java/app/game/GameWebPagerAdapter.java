/*
 * A ViewPager adapter that pages over prebuilt GameView pages while taking its page count from a
 * separate game list. instantiateItem attaches the GameView stored at a position, and
 * isViewFromObject matches pages by identity. getItemPosition reports a page's current index or
 * POSITION_NONE, so notifyDataSetChanged can drop pages that were removed from webPages.
 * destroyItem tears a page down: it uploads the account, removes the role from the shared
 * roleCache, disposes the loading subscription and destroys the WebView.
 */
package app.game;

import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.model.Role;

import app.game2.GameView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import java.util.Collection;
import java.util.List;

public final class GameWebPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
   /**
    * getCount reads this list, so it has to stay the same length as webPages, or instantiateItem
    * indexes past the end of webPages.
    */
   public List<? extends Game> games;
   public List<GameView> webPages;

   public GameWebPagerAdapter(List<? extends Game> gameList, List<GameView> webViews) {
      Intrinsics.checkNotNullParameter(gameList, "gameList");
      Intrinsics.checkNotNullParameter(webViews, "webViews");
      this.games = gameList;
      this.webPages = webViews;
   }

   @Override
   public final void destroyItem(ViewGroup container, int position, Object object) {
      Intrinsics.checkNotNullParameter(container, "container");
      Intrinsics.checkNotNullParameter(object, "object");
      GameView gameView = (GameView)object;
      // The account upload runs first. The role id, or null when there is no role, is then removed
      // from the view model's roleCache, which stops the 180-second tick from emitting it.
      gameView.uploadAccount();
      Role role = gameView.role;
      String roleId;
      if (role != null) {
         roleId = role.getRoleId();
      } else {
         roleId = null;
      }

      TypeIntrinsics.asMutableMap(gameView.comModel.roleCache).remove(roleId);
      gameView.getLoadingDisposable().dispose();
      // Loads an empty page, stops loading and turns JavaScript off before destroy(), so the old
      // page is gone before the WebView is released.
      gameView.getWebView().loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      gameView.getWebView().stopLoading();
      gameView.getWebView().getSettings().setJavaScriptEnabled(false);
      gameView.getWebView().clearHistory();
      gameView.getWebView().clearView();
      gameView.getWebView().removeAllViewsInLayout();
      gameView.getWebView().removeAllViews();
      gameView.getWebView().destroy();
      gameView.binding.llWeb.removeAllViews();
      LruCache lruCache = gameView.cache;
      if (lruCache != null) {
         lruCache.evictAll();
         // The view stays attached when cache is null, because the throw happens
         // first.
         container.removeView(gameView);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("cache");
      }

   }

   @Override
   public final int getCount() {
      return this.games.size();
   }

   @Override
   public final int getItemPosition(Object object) {
      Intrinsics.checkNotNullParameter(object, "object");
      Collection pages = (Collection)this.webPages;
      Intrinsics.checkNotNullParameter(pages, "<this>");
      int position;
      if (pages.contains(object)) {
         position = this.webPages.indexOf(object);
      } else {
         // -2 is PagerAdapter.POSITION_NONE. After notifyDataSetChanged, a page no longer in
         // webPages is destroyed, and one that is still present moves to its new index.
         position = -2;
      }

      return position;
   }

   @Override
   public final Object instantiateItem(ViewGroup container, int position) {
      Intrinsics.checkNotNullParameter(container, "container");
      // Removing the view first lets a GameView that is still attached be added again without the
      // "child already has a parent" IllegalStateException.
      container.removeView(this.webPages.get(position));
      GameView gameView = this.webPages.get(position);
      container.addView(gameView);
      return gameView;
   }

   @Override
   public final boolean isViewFromObject(View view, Object object) {
      Intrinsics.checkNotNullParameter(view, "view");
      Intrinsics.checkNotNullParameter(object, "object");
      boolean same;
      if (view == object) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }
}
