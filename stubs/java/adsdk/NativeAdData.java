package adsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import interaction.InteractData;

/**
 * Part of the splash and native ad SDK stand-in: a native ad's material (material type 2 is a
 * picture ad, 1 a video one) and the views it is shown in.
 */
public class NativeAdData implements NativeAdResponse {
    public int materialType;
    public String title;
    public String description;
    public String imageUrl;
    public String videoUrl = "";
    public List<String> imageList;
    public View videoView;
    public ViewGroup holderView;
    public InteractData interactData;
}
