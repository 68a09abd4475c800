/*
 * Stand-in for ConvenientBanner's holder factory (com.bigkoo.convenientbanner), which no registry
 * serves: the banner asks it for one Holder per page.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
