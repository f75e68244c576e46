// Stand-in for com.tmall.ultraviewpager.transformer.UltraScaleTransformer, the page transformer that
// UltraViewPager.setPageTransformer takes: the app only creates one and hands it over.
package com.tmall.ultraviewpager.transformer;

import androidx.viewpager.widget.ViewPager;

public class UltraScaleTransformer implements ViewPager.PageTransformer {
}
