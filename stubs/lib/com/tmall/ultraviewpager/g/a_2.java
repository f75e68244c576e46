// Stand-in for the minified page transformer that UltraViewPager.g(boolean, a_2) takes: the app
// only creates one and hands it over.
package com.tmall.ultraviewpager.g;

public class a_2 {
}
