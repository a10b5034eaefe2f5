/*
 * Draws a collapsible tool bar over the scene: six tool buttons, a background strip, and hide and
 * show buttons. The constructor loads every texture and builds all sprites, then lays the bar out
 * through updateToolbar from the saved shown/hidden flag. A touch either toggles that flag, saving
 * it and rebuilding the layout on the update thread, or picks a tool, which recolors the buttons
 * and tells the listener. The set of touch areas is rebuilt on each layout change so that only the
 * visible controls answer, and mEnable turns all touch handling off.
 */
package com.jalneVio.magicPen.pro;

import android.content.Context;

import com.jalneVio.magicPen.listener.IOnToolChange;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class HUD extends org.anddev.andengine.engine.camera.hud.HUD implements Scene.IOnAreaTouchListener
{
        /**
         * Horizontal step between tool buttons: with mOffsetX also 113, button i sits at x = 113 +
         * 113·i, so the sixth button is at 678.
         */
        private final int BUTTON_SIZE = 113;

        /**
         * Must match the length of both image name arrays, which are indexed by tool id.
         */
        private final int NUM_BUTTON = 6;
        private final String IMAGE_PATH = "hud/";
        private String[] mImagePath = {
                "draw.png", "delete.png", "pin.png",
                "hinge.png", "zoom.png","menu.png"
        };
        private String[] mImagePathGrey = {
                "draw_grey.png", "delete_grey.png", "pin_grey.png",
                "hinge_grey.png", "zoom_grey.png","menu_grey.png"
        };
        private TextureRegion[] mButtonTexureRegions;
        private TextureRegion[] mButtonGreyTextureRegions;
        private Sprite[] mButtons;
        private Sprite[] mGreyButtons;
        private Sprite mBackground;
        private Sprite mHideButton;
        private TextureRegion mShowTextureRegion;
        private Sprite mShowButton;

        /**
         * Index of the selected tool, 0 to 5; it is also the Integer user data of that tool's
         * sprites.
         */
        private int mCurrentTool;

        private IOnToolChange mToolChangeListener;

        private Entity mRootView;
        private Entity mButtonsView;

        private boolean mEnable = true;
        private boolean mShowToolbar = true;

        private float mOffsetX = BUTTON_SIZE;
        /**
         * Top offset for the buttons; the background sits at half of it, y = 8.
         */
        private float mOffsetY = 16;

        private Context mContext;

        private Engine mEngine;

        public HUD(Engine engine, Context context)
        {
                super();
                
                mContext = context;
                mEngine = engine;
                mCurrentTool = 0;
                mShowToolbar = Utils.isShowToolbar(context);

                mRootView = new Entity(0, 0);
                attachChild(mRootView);

                // Holds only the six visible tool sprites, so setFocusButton can swap them by
                // detaching its children.
                mButtonsView = new Entity(0, 0);

                // Textures come first because createToolbar reads mButtonTexureRegions for the
                // first show button and for every tool sprite.
                loadTextureRegions(engine, context);
                createToolbar(engine, context);

                // Attached after createToolbar has added the background, so the buttons come later
                // in the root's child list.
                mRootView.attachChild(mButtonsView);

                updateToolbar();

                setOnAreaTouchListener(this);
        }

        private void loadTextureRegions(Engine engine, Context context)
        {
                mButtonTexureRegions = new TextureRegion[NUM_BUTTON];
                mButtonGreyTextureRegions = new TextureRegion[NUM_BUTTON];

                for (int i = 0; i < NUM_BUTTON; ++i)
                {
                        // The colored and grey regions share the index i, which becomes the tool
                        // id.
                        mButtonTexureRegions[i] = TexureManager.loadTexture(context, engine,
                                                                          IMAGE_PATH, mImagePath[i],
                                                                          128,64).textureRegion;

                        mButtonGreyTextureRegions[i] = TexureManager.loadTexture(context, engine,
                                                       IMAGE_PATH, mImagePathGrey[i],
                                                       128,64).textureRegion;
                }
        }

        private void createToolbar(Engine engine, Context context)
        {
                TextureRegion textureRegion = TexureManager.loadTexture(context, engine,
                                                                  IMAGE_PATH, "background.png",
                                                                  1024, 128).textureRegion;

                mBackground = new Sprite(0, 0, textureRegion);
                mRootView.attachChild(mBackground);

                // This first show button uses the current tool's image; updateToolbar replaces it
                // with the show.png sprite when the bar is hidden.
                mShowButton = new Sprite(0, mOffsetY,
                                         mButtonTexureRegions[mCurrentTool]);
                mRootView.attachChild(mShowButton);
                registerTouchArea(mShowButton);

                textureRegion = TexureManager.loadTexture(context, engine,
                                                    IMAGE_PATH, "hide.png",
                                                    128, 64).textureRegion;
                // Placed over the show button, 10 pixels to its right; updateToolbar makes only
                // one of the two visible and touchable.
                mHideButton = new Sprite(10, mOffsetY, textureRegion);
                mRootView.attachChild(mHideButton);
                registerTouchArea(mHideButton);

                mShowTextureRegion = TexureManager.loadTexture(context, engine,
                                               IMAGE_PATH, "show.png",
                                               128, 64).textureRegion;

                mButtons = new Sprite[NUM_BUTTON];
                mGreyButtons = new Sprite[NUM_BUTTON];
                for (int i = 0; i < NUM_BUTTON; ++i)
                {
                        addButton(engine, context, mButtonTexureRegions[i], mButtonGreyTextureRegions[i], mOffsetX + i * BUTTON_SIZE, mOffsetY, i);
                }
        }

        private void addButton(Engine engine, Context context,
                               TextureRegion textureRegion, TextureRegion greyTextureRegion,
                               float x, float y, int userData)
        {
                Sprite button = new Sprite(x, y, textureRegion);

                
                // onAreaTouched reads this Integer to learn which tool was touched.
                button.setUserData(new Integer(userData));
                mButtons[userData] = button;
                
                Sprite greyButton = new Sprite(x, y, greyTextureRegion);

                
                greyButton.setUserData(new Integer(userData));
                // Both sprites sit at the same spot, so either can stand in for the other.
                mGreyButtons[userData] = greyButton;
        }


        private void setFocusButton(int pos)
        {
                // Clearing the children and touch areas first keeps exactly one sprite per tool in
                // the view and avoids registering a button twice.
                mButtonsView.detachChildren();
                resetTouchAreas();

                Sprite button;
                for(int i=0;i<NUM_BUTTON;i++)
                {
                        // The selected tool shows in color and the rest in grey: pos 2 gives grey
                        // 0 and 1, colored 2, then grey 3, 4 and 5.
                        if(i == pos) button = mButtons[i];
                        else button = mGreyButtons[i];

                        mButtonsView.attachChild(button);
                        registerTouchArea(button);
                }
        }

        private void updateToolbar()
        {
                // Starts with only the hide or show button as a touch area; the shown branch adds
                // the tool buttons through setFocusButton.
                resetTouchAreas();

                if (mShowToolbar)
                {
                        mButtonsView.setVisible(true);

                        mBackground.setPosition(0, mOffsetY / 2);

                        mHideButton.setVisible(true);

                        mShowButton.setVisible(false);

                        setFocusButton(mCurrentTool);

                }
                else
                {
                        mButtonsView.setVisible(false);

                        // Slides the background left so only its last 80 pixels stay on screen; a
                        // 1024-wide background would sit at x = -944.
                        mBackground.setPosition(-mBackground.getWidth() + 80, mOffsetY / 2);

                        mHideButton.setVisible(false);

                        // The old show button is dropped and a new show.png sprite takes its place
                        // and its touch area, so from here on the show button no longer carries a
                        // tool image.
                        mRootView.detachChild(mShowButton);
                        unregisterTouchArea(mShowButton);

                        mShowButton = new Sprite(0, mOffsetY,
                                                 mShowTextureRegion);
                        mRootView.attachChild(mShowButton);
                        registerTouchArea(mShowButton);
                }
        }

        private void resetTouchAreas()
        {
                // Leaves exactly one toggle control touchable: the hide button while the bar is
                // shown, the show button while it is hidden.
                clearTouchAreas();

                if (mShowToolbar)
                {
                        registerTouchArea(mHideButton);
                }
                else
                {
                        registerTouchArea(mShowButton);
                }
        }



        @Override
        public boolean onAreaTouched(final TouchEvent e, Scene.ITouchArea pTouchArea, final float pX, final float pY)
        {
                // Only a press counts, and nothing reacts while mEnable is false.
                if (e.isActionDown() && mEnable)
                {
                        if (pTouchArea == mShowButton ||
                                pTouchArea == mHideButton)
                        {
                                // The new flag is saved before the layout changes, so the next HUD
                                // built reads it back through Utils.isShowToolbar.
                                mShowToolbar = !mShowToolbar;

                                Utils.setShowToolbar(mContext, mShowToolbar);

                                // Detaching and attaching sprites is deferred to the engine's
                                // update thread rather than done inside the touch callback.
                                mEngine.runOnUpdateThread(new Runnable()
                                        {
                                                @Override
                                                public void run()
                                                {
                                                        updateToolbar();
                                                }
                        });
                        }
                        else
                        {
                                // Every other registered area is a tool sprite from addButton, so
                                // the cast and the Integer user data hold.
                                Sprite button = (Sprite) pTouchArea;
                                int id = ((Integer) button.getUserData()).intValue();
                                // Touching the selected tool again sends no event; a new tool is
                                // recolored at once, on the touch thread, and then reported.
                                if (id != mCurrentTool)
                                {
                                        mCurrentTool = id;

                                        setFocusButton(mCurrentTool);
                              
                                        sendAction();
                                }
                        }
                }
                // Returns false in every case, so the touch is reported as not handled.
                return false;
        }

        private void sendAction()
        {
                // With no listener set, a tool change is kept without notice.
                if (mToolChangeListener != null)
                {
                        mToolChangeListener.onToolChange(mCurrentTool);
                }
        }
        //------------------------------------------------------------------//
        // Getter && Setter
        //------------------------------------------------------------------//

        public int getCurrentTool()
        {
                return mCurrentTool;
        }

        /**
         * A changed tool rebuilds the whole layout, which recolors the buttons only while the bar
         * is shown, and then notifies the listener; an equal value changes nothing.
         */
        public void setCurrentTool(int currentTool)
        {
                if (mCurrentTool != currentTool)
                {
                        mCurrentTool = currentTool;

                        updateToolbar();

                        sendAction();
                }
                else
                {
                        mCurrentTool = currentTool;
                }
        }

        public IOnToolChange getToolChangeListener()
        {
                return mToolChangeListener;
        }

        public void setToolChangeListener(IOnToolChange toolChangeListener)
        {
                mToolChangeListener = toolChangeListener;
        }

        public boolean isEnable()
        {
                return mEnable;
        }

        public void setEnable(boolean enable)
        {
                mEnable = enable;
        }


}
