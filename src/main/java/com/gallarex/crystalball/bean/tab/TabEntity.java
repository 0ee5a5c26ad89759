package com.gallarex.crystalball.bean.tab;

import com.flyco.tablayout.listener.CustomTabEntity;

public final class TabEntity implements CustomTabEntity {
   public String title;
   public int selectedIcon;
   public int unselectedIcon;

   /**
    * res1 becomes the selected icon and res2 the unselected one; swapping arguments swaps them.
    */
   public TabEntity(String titles, int res1, int res2) {
      title = titles;
      selectedIcon = res1;
      unselectedIcon = res2;
   }

   @Override
   public final String getTabTitle() {
      return title;
   }

   @Override
   public final int getTabSelectedIcon() {
      return selectedIcon;
   }

   @Override
   public final int getTabUnselectedIcon() {
      return unselectedIcon;
   }
}
