/*
 * Displays one zoomable photo, fitted to the screen, whose address comes from the "photo" argument
 * and is loaded through ImageLoader.
 */
package com.vallezo.bouches.du.rhone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallezo.bouches.du.rhone.R;
import com.vallezo.bouches.du.rhone.imageLoader.ImageLoader;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class FragmentGallery extends Fragment{
	
	private Context context;
	private ImageViewTouch image;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_gallery, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		context = getActivity();
		
		image = (ImageViewTouch) getView().findViewById(R.id.imageView);
		image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		
		Bundle extras = getArguments();		
		// photo starts empty and getString can return null when the key is absent, so both cases
		// load nothing and leave the view blank.
		String photo = "";
		if(extras != null){
			photo = extras.getString("photo");
		}
		
		if(photo != null && !photo.equals("")){
			new ImageLoader(context).displayImage(photo, image);
		}
	}

}
