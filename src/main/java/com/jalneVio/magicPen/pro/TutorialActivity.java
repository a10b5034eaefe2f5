/*
 * Shows an eight-page tutorial. Each page pairs an instruction text, a label image and a looping
 * video; the previous and next buttons move between pages, and the play button closes the screen.
 * onCreate first works out how the real display compares with an 800x480 reference layout and
 * stores those scale factors in static fields. Utils.convertCoordX/Y read those fields to size and
 * place every view, so the factors must be set before any conversion. goToTut loads each page's
 * resources by offsetting from the first resource id of each kind.
 */
package com.jalneVio.magicPen.pro;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

public class TutorialActivity extends Activity {
	private ImageView mLabel;
	private ImageView mBtnPrev;
	private ImageView mBtnNext;
	private ImageView mBtnPlay;
	private ImageView mLabelInstruction;
	private TextView mInstruction;
	/**
	 * Current page, kept between 1 and 8 by the button handlers and passed to goToTut as its
	 * argument.
	 */
	private int tutIndex;

	public ImageView getLabel() {
		return mLabel;
	}

	public void setLabel(ImageView label) {
		this.mLabel = label;
	}

	public ImageView getBtnPrev() {
		return mBtnPrev;
	}

	public void setBtnPrev(ImageView btnPrev) {
		this.mBtnPrev = btnPrev;
	}

	public ImageView getBtnNext() {
		return mBtnNext;
	}

	public void setBtnNext(ImageView btnNext) {
		this.mBtnNext = btnNext;
	}

	public ImageView getBtnPlay() {
		return mBtnPlay;
	}

	public void setBtnPlay(ImageView btnPlay) {
		this.mBtnPlay = btnPlay;
	}


	public ImageView getLabelInstruction() {
		return mLabelInstruction;
	}

	public void setLabelInstruction(ImageView labelInstruction) {
		this.mLabelInstruction = labelInstruction;
	}

	/**
	 * Ratios of the real display size to the 800x480 reference. Both stay 0 until onCreate runs,
	 * so any coordinate conversion made before then gives 0.
	 */
	public static float WIDTH_SCALE;
	public static float HEIGHT_SCALE;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		  Display display = getWindowManager().getDefaultDisplay(); 
		  int width = display.getWidth();
		  int height = display.getHeight();
		  
		  // For example, a 1600x960 display gives 2.0 for both factors, so convertCoordX(260)
		  // makes the label 520 pixels wide.
		  WIDTH_SCALE = width/800f;
		  HEIGHT_SCALE = height/480f;
		  
		  Log.e("a", "wscale: "+ WIDTH_SCALE);
		  Log.e("a", "hscale: "+ HEIGHT_SCALE);
		
		setContentView(R.layout.tutorial_screen);
		mLabel = findViewById(R.id.tutLabel);
		int w, h;
		w = Utils.convertCoordX(260);
		h = Utils.convertCoordY(40);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(w, h);
		labelParams.leftMargin = Utils.convertCoordX(110);
		labelParams.topMargin = Utils.convertCoordY(30);
		mLabel.setEnabled(true);
		mLabel.setLayoutParams(labelParams);
		
		mBtnPrev = findViewById(R.id.btnPrev);
		w = Utils.convertCoordX(120);
		h =Utils.convertCoordY(80);
		RelativeLayout.LayoutParams prevParams = new RelativeLayout.LayoutParams(w, h);
		prevParams.leftMargin = Utils.convertCoordX(40);
		prevParams.topMargin = Utils.convertCoordY(395);
		mBtnPrev.setEnabled(true);
		mBtnPrev.setLayoutParams(prevParams);
		
		mBtnNext = findViewById(R.id.btnNext);
		w = Utils.convertCoordX(120);
		h =Utils.convertCoordY(80);
		RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(w, h);
		nextParams.leftMargin = Utils.convertCoordX(360);
		nextParams.topMargin = Utils.convertCoordY(395);
		mBtnNext.setEnabled(true);
		mBtnNext.setLayoutParams(nextParams);
		
		
		mBtnPlay = findViewById(R.id.btnPlay);
		w = Utils.convertCoordX(120);
		h =Utils.convertCoordY(80);
		RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(w, h);
		playParams.leftMargin = Utils.convertCoordX(200);
		playParams.topMargin = Utils.convertCoordY(395);
		mBtnPlay.setEnabled(true);
		mBtnPlay.setLayoutParams(playParams);
		
		
		mInstruction = findViewById(R.id.Instruction);
		mInstruction.setTextColor(Color.RED);
		Typeface font = Typeface.createFromAsset( getAssets(), "fonts/homework smart.TTF" );
		mInstruction.setTypeface( font, Typeface.BOLD_ITALIC);
		w = Utils.convertCoordX(200);
		h = Utils.convertCoordY(270);
		RelativeLayout.LayoutParams instructionParams = new RelativeLayout.LayoutParams(w, h);
		instructionParams.leftMargin = Utils.convertCoordX(525);
		instructionParams.topMargin = Utils.convertCoordY(125);	
		// The text size is scaled by the width factor, so 20 becomes 40 at a 2.0 scale;
		// setTextSize reads that number as scaled pixels.
		mInstruction.setTextSize(Utils.convertCoordX(20));
		mInstruction.setEnabled(true);
		mInstruction.setLayoutParams(instructionParams);

		tutIndex = 1;
		goToTut(tutIndex);
		mBtnPrev.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// On page 1 the index stays where it is, but goToTut still runs and reloads the
				// same page.
				if( tutIndex > 1) {
					tutIndex--;
				}
				goToTut(tutIndex);
			}
		});
		mBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Page 8 is the last page; further clicks just reload it.
				if(tutIndex < 8){
					tutIndex++;
				}
				goToTut(tutIndex);
			}
		});
		mBtnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startPlay();
			}
		});
	}
	/**
	 * Closing this activity is the whole effect of the play button.
	 */
	public void startPlay(){
		this.finish();
	}
	
	public void goToTut(int tutIndex){
		// Resource ids are found as the first id plus tutIndex - 1. The instruction strings, label
		// drawables and raw videos must therefore each have consecutive ids in page order, so page
		// 3 uses the third id of each kind.
		mInstruction.setText(R.string.tutorial_instruction1 + tutIndex - 1);
		mLabel.setImageResource(R.drawable.tut1_label + tutIndex - 1);
		int minus_size = 0;
		// minus_size trims the video box equally at top and bottom, in reference units. The height
		// is 240 - 2*m and the top is 110 + m, so the box stays centred at 230. Page 1, with m =
		// 77, gives a box 86 units tall starting at 187.
		switch (tutIndex) {
		case 1:
			minus_size = 77;
			break;
		case 2:
			minus_size = 34;
			break;
		case 3:
			minus_size = 0;
			break;
		case 4:
			minus_size = 0;
			break;
		case 5:
			minus_size = 35;
			break;
		case 6:
			minus_size = 42;
			break;
		case 7:
			minus_size = 0;
			break;
		case 8:
			minus_size = 0;
			break;
		default:
			minus_size = 0;
			break;
		}
		final VideoView vv = findViewById(R.id.video);
		int w = Utils.convertCoordX(320);
		int h =Utils.convertCoordY(240 - 2*minus_size);
		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(w, h);
		videoParams.leftMargin = Utils.convertCoordX(90);
		videoParams.topMargin = Utils.convertCoordY(110 + minus_size);
		vv.setEnabled(true);
		vv.setLayoutParams(videoParams);
		// The URI names the raw video by its numeric resource id under this package.
		Uri video = Uri.parse("android.resource://com.jalneVio.magicPen.pro/"+(R.raw.tut1 + tutIndex - 1));
		MediaController mc = new MediaController(this);
		mc.hide();
		mc.setAnchorView(vv);
		mc.setScrollbarFadingEnabled(false);
		// Looping is switched on once the player is prepared, so each page's clip repeats until
		// the page changes or the screen closes.
		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setLooping(true);
			}
		});
		vv.setVideoURI(video);
		// start is called right after the URI is set; VideoView begins playback once preparation
		// finishes.
		vv.start();
	}
	
	public ImageView getImageView(int resourceId ){
		return findViewById(resourceId);
	}
	
	
	public void setImageView(ImageView iv, int resId){
		iv.setImageResource(resId);
		
	}
	
	/**
	 * Shows the blank drawable rather than removing the image from the view.
	 */
	public void setBlankImageView(ImageView iv){
		iv.setImageResource(R.drawable.blank);
		
	}
	
}
