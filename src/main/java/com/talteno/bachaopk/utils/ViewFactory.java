/*
 * Inflates layouts and rescales their views from a 480x800 design at density 1.5 to the current
 * screen. The singleton computes width and height ratios once, from the first Activity's display.
 * getView inflates through the latest Activity, then walks the view tree, scaling sizes and
 * left/top margins by those ratios and text by the smaller ratio corrected for density.
 * getInstance must receive an Activity before getView or scaleView is called.
 */
package com.talteno.bachaopk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

public class ViewFactory 
{
	private Activity activity;
	private static ViewFactory factory;
    
    private final double standardWidth = 480;
    private final double standardHeight = 800;
    private final double standardDensity = 1.5;
    
    private double widthRatio = 0;
    private double heightRatio = 0;
    private double minScalingFactor = 0;
    
    private ViewFactory(Context context)
    {
    	activity = (Activity)context;
    	
    	Display display = activity.getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();
		int height = display.getHeight();  
		
		// For example, a 720x1280 display gives widthRatio 1.5 and heightRatio 1.6.
		widthRatio = width/standardWidth;
		heightRatio = height/standardHeight;
        
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = metrics.density;    
                
        // With those ratios at density 2.0, the factor is 1.5 * (1.5/2.0) = 1.125.
        minScalingFactor = Math.min(widthRatio, heightRatio) * (standardDensity/density);

    }
    
    public static ViewFactory getInstance(Context context)
    {
    	// Ratios come from the first context only, which must be an Activity; a later activity
    	// takes the place of the one before, so views inflate from it and the old one can go.
    	if( factory == null )
    		factory = new ViewFactory( context );
    	else
    		factory.activity = (Activity)context;
    	
    	return factory;
    }
    
    public View getView(int layoutID)
    {
    	LayoutInflater inflater = (LayoutInflater)activity.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
    	
    	// Inflating with no parent leaves the root without layout params, so only its descendants
    	// get sizes and margins scaled.
    	View view = inflater.inflate( layoutID, null);
    	
    	this.scaleView( view );
    	
    	return view;
    }
    
    public void scaleView(View view)
    {
    	recursiveScaleView( view );
    }
    
    private void recursiveScaleView(View view)
    {
    	// The cast requires each view's params to extend MarginLayoutParams; any other params type
    	// throws ClassCastException.
    	ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
    	
    	if( params != null )
    	{        
            // Layout constants (WRAP_CONTENT, MATCH_PARENT) must not be scaled
            if( params.width != ViewGroup.LayoutParams.WRAP_CONTENT && params.width != ViewGroup.LayoutParams.MATCH_PARENT )	
            	params.width = (int) (params.width * widthRatio);
            
            // A TableRow still zero wide after scaling gets 800 scaled by widthRatio instead.
            if( params.width == 0 && view instanceof TableRow )
            	params.width = (int) (800 * widthRatio);
            	
            if( params.height != ViewGroup.LayoutParams.WRAP_CONTENT && params.height != ViewGroup.LayoutParams.MATCH_PARENT )	
            	params.height = (int) (params.height * heightRatio);
            
            // Only left and top margins are scaled; right and bottom margins keep their values.
            params.leftMargin = (int)(params.leftMargin * widthRatio);
            params.topMargin = (int)(params.topMargin * heightRatio);
            
            view.setLayoutParams(params);
    	}
    	
    	if( view instanceof ViewGroup )
    	{
    		int count = ((ViewGroup)view).getChildCount();
    		
    		for( int i=0; i<count; i++ )
    		{
    			recursiveScaleView( ((ViewGroup)view).getChildAt(i) );
    		}
    	}
    	else if( view instanceof TextView )
    	{
    		// getTextSize is in pixels, so the result is set in pixel units; 24px times 1.125
    		// becomes 27px.
    		float fontSize = ((TextView)view).getTextSize();
    		
    		fontSize *= minScalingFactor;
    		
    		((TextView)view).setTextSize( TypedValue.COMPLEX_UNIT_PX, fontSize );
    	}
    	
    }
    
    public float getWidthRatio()
    {
    	return (float)widthRatio;
    }
    
    public float getHeightRatio()
    {
    	return (float)heightRatio;
    }
}
