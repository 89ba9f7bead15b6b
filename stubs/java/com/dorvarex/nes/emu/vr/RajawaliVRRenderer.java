package com.dorvarex.nes.emu.vr;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RajawaliVR's renderer (a renderer, not rebuilt): the scene keeps what it is given
 * and nothing is drawn. onRender is never called, as there is no GL surface.
 */
public class RajawaliVRRenderer {
    private final Scene scene = new Scene();
    private final Camera camera = new Camera();

    public RajawaliVRRenderer(Context context) {
    }

    public void initScene() {
    }

    public void onRender(long ellapsedRealtime, double deltaTime) {
    }

    public void onRendererShutdown() {
    }

    public Scene getCurrentScene() {
        return scene;
    }

    public Camera getCurrentCamera() {
        return camera;
    }

    public static class Scene {
        public final List<Object> children = new ArrayList<Object>();
        public int[] skybox;

        public void a(org.rajawali3d.d.b_2 light) {
            children.add(light);
        }

        public void a(int left, int right, int up, int down, int back, int front) throws org.rajawali3d.f.d.d.b_2 {
            skybox = new int[]{left, right, up, down, back, front};
        }

        public void a(org.rajawali3d.i.b_2 child) {
            children.add(child);
        }
    }

    public static class Camera {
        public double farPlane;

        public void b(double farPlane) {
            this.farPlane = farPlane;
        }
    }
}
