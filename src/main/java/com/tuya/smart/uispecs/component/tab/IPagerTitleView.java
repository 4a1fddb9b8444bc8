/*
 * Lets a PagerAdapter supply per-page subtitle text that TitlePagerTab shows beside each title.
 */
package com.tuya.smart.uispecs.component.tab;

public interface IPagerTitleView {
    String getPageSubTitle(int position);
}
