package com.km.sign.util;

import java.util.ArrayList;

public class PhotoList  {

	public PhotoList() {

	}

    /** The currently visible photos. */
    private ArrayList<Photo> mPhotos = new ArrayList<Photo>();
	private int currentViewPhoto;

    /** Current page we are viewing. */
    private int mPage;

    /** Number of pages. */
    private int mPageCount;
    
	public void add(Photo photo) {
		mPhotos.add(photo);
	}

	/**
	 * The photo index wraps from the last photo back to the first. Because the index starts at 0,
	 * the first call returns the second photo when there is more than one.
	 */
	public Photo getNextPhoto() {

		if (currentViewPhoto == mPhotos.size()-1) {
			currentViewPhoto = 0;
		}
		else {
			currentViewPhoto++;
		}
		return mPhotos.get(currentViewPhoto);
	}

	/**
	 * Stepping back from the first photo wraps to the last.
	 */
	public Photo getPreviousPhoto() {

		if (currentViewPhoto ==0) {
			currentViewPhoto = mPhotos.size()-1;
		}
		else {
			currentViewPhoto--;
		}
		return mPhotos.get(currentViewPhoto);
	}

	public Photo get(int position) {
		return mPhotos.get(position);
	}

	public int getCount() {
		return mPhotos.size();
	}

    /**
     * Returns the page this album represents.
     *
     * @return index of page.
     */
    public int getPage() {
        return mPage;
    }

    /**
     * Sets the page this album represents.
     *
     * @param page index of page.
     */
    public void setPage(int page) {
        mPage = page;
    }

    /**
     * Pages hold 4 photos. Four or fewer photos give 1 page. Otherwise the result is size/4 + 1,
     * so 5 photos give 2 pages and 8 photos give 3 pages.
     */
    public int getPageCount() {
    	  int ps = 4;

   	
    	if (ps >= mPhotos.size()) {
    		return 1;
    	}
    	
		return ((mPhotos.size() / ps) + 1);
	}


    
}
