/*
 * Draws the running game as a textured 4-by-3 plane inside a lit, boxed scene. initScene
 * initializes the game with the ROM path, builds the scene, sizes a texture to the game's width
 * and height, and starts the game. On each frame, onRender lets the game upload its frame into
 * that texture before the scene is rendered. Shutdown exits the game.
 */
package com.dorvarex.nes.emu.vr;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.dorvarex.nes.emu.emuutils.R;

import org.rajawali3d.d.b_2;
import org.rajawali3d.f.d.d;
import org.rajawali3d.f.d.h;

public class RenderVR extends RajawaliVRRenderer {
    /**
     * Guards startRun so that a repeated initScene does not start the game a second time.
     */
    private boolean running = false;
    private boolean firstRun = true;
    IGameVR gameVR;
    private Context mContext;
    h texture;
    String gamePath;

    public RenderVR(Context context, IGameVR gameVR, String gamePath) {
        super(context);
        mContext = context;
        this.gameVR = gameVR;
        this.gamePath = gamePath;
    }

    @Override
    public void initScene() {
        gameVR.init(mContext, gamePath);


        b_2 lPLight = new b_2(0.2, -1, 0);

        lPLight.a(0.7f);
        getCurrentScene().a(lPLight);
        b_2 light2 = new b_2(0.2, 1, 0);
        light2.a(1.0f);
        getCurrentScene().a(light2);

        getCurrentCamera().b(1000.0);
        try {
            getCurrentScene().a(R.drawable.wood_left, R.drawable.wood_right,
                    R.drawable.ceiling, R.drawable.floor, R.drawable.wood_back, R.drawable.wood_front);
        } catch (d.b_2 e) {
            e.printStackTrace();
        }
        org.rajawali3d.f.b_2 material = new org.rajawali3d.f.b_2();

        texture = new h("game");
        // The texture dimensions come from the game, so init has to run before this point, which
        // it does at the top of initScene.
        texture.e(GLES20.GL_RGB565);
        texture.c(gameVR.getWidth());
        texture.d(gameVR.getHeight());
        try {
            material.a(texture);
        } catch (d.b_2 e) {
            e.printStackTrace();
        }

        material.a(0.0f);

        RectPlane plane = new RectPlane(4, 3);
        plane.setMaterial(material);

        plane.setPosition(0, 0, -4);
        getCurrentScene().a(plane);

        super.initScene();
        Log.d("myf", "initScene");

        if (!running) {
            running = true;
            gameVR.startRun();
        }
    }


    @Override
    public void onRender(final long ellapsedRealtime, final double deltaTime) {

        // The same id is bound and then handed to uploadTexture. It is unbound afterwards, so
        // scene drawing starts with no texture bound.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.i());

        gameVR.uploadTexture(0, texture.i());
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        super.onRender(ellapsedRealtime, deltaTime);

    }

    @Override
    public void onRendererShutdown() {
        super.onRendererShutdown();
        gameVR.exit();


    }
}
