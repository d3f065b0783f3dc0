/*
 * Supplies a FragmentStatePagerAdapter with four pages by position, mapping indexes 0 to 3 to
 * FarmersTradingFragment, ProductsSoldInLocalMarket, LocationFragment and NewsFragment, creating a
 * new fragment on each getItem call.
 */
package com.renrefen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class DemoCollectionPagerAdapter extends FragmentStatePagerAdapter {
	
    public DemoCollectionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
    	// Stays null for any index outside 0 to 3, so such indexes return null.
    	Fragment resultFragment = null;
    	
    	//call each condition specific fragment
        if(i == 0 && resultFragment == null){
        	resultFragment = new FarmersTradingFragment();
        }
        
        if(i == 1 && resultFragment == null){
        	resultFragment = new ProductsSoldInLocalMarket();
        }
        
        if(i == 2 && resultFragment == null){
        	resultFragment = new LocationFragment();        
        }
        
        if(i == 3 && resultFragment == null){
        	resultFragment = new NewsFragment();
        }
        
        return resultFragment;
    }

    //return the number of fragments in a pager effect
    @Override
    public int getCount() {
        // Must match the indexes getItem handles; a larger count would request a null page.
        return 4;
    }

 }
