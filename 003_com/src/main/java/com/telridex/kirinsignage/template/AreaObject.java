/*
 * Builds the Android view for one area of a screen template. An area either wraps a nested
 * AreaTree, in which case building recurses into that tree with this area's weight, or is a leaf
 * inflated from one layout whose placeholder child ids are renamed after the area's name through
 * AreaViewIds. The parent tree's orientation decides which dimension is left at zero so that
 * LinearLayout weights split the space.
 */
package com.telridex.kirinsignage.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.telridex.kirinsignage.R;

public class AreaObject
{
    private String name;
    private AreaTree atree;
    private float weight;
    public AreaTree getAtree() {
        return atree;
    }
    public String getName() {
        return name;
    }
    /**
     * Parent "H" gives width 0 and full height, "V" the reverse, and any other value, such as the
     * root's "", fills both. Example: leaves of weight 1 and 3 under an "H" tree get a quarter and
     * three quarters of the width.
     */
    public View getView(Context context, String parentTreeOrient) {
        if(atree!=null) return atree.getView(context,parentTreeOrient,weight);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.temp_areaobject, null);
        int w = "H".equals(parentTreeOrient)?0:ViewGroup.LayoutParams.MATCH_PARENT;
        int h = "V".equals(parentTreeOrient)?0:ViewGroup.LayoutParams.MATCH_PARENT;
        // The layout was inflated without a parent, so its params are set here.
        view.setLayoutParams(new LinearLayout.LayoutParams(w,h,weight));
        // Each placeholder id is replaced by the id for this area's letter; a name outside A–Z
        // gets -1 (View.NO_ID).
        View v = view.findViewById(R.id.layoutViewXXX);
        if(v!=null) v.setId(AreaViewIds.layoutViewId(name));
        v = view.findViewById(R.id.vidTextureViewXXX);
        if(v!=null) v.setId(AreaViewIds.vidTextureViewId(name));
        v = view.findViewById(R.id.imageViewXXX);
        if(v!=null) v.setId(AreaViewIds.imageViewId(name));
        v = view.findViewById(R.id.vidSurfaceViewXXX);
        if(v!=null) v.setId(AreaViewIds.vidSurfaceViewId(name));
        v = view.findViewById(R.id.webViewXXX);
        if(v!=null) v.setId(AreaViewIds.webViewId(name));
        v = view.findViewById(R.id.webWidgetXXX);
        if(v!=null) v.setId(AreaViewIds.webWidgetId(name));
        v = view.findViewById(R.id.otherViewXXX);
        if(v!=null) v.setId(AreaViewIds.otherViewId(name));

        return view;
    }
    public float getWeight() {
        return weight;
    }
    public void setAtree(AreaTree atree) {
        this.atree = atree;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setWeight(float weight) {
        this.weight = weight;
    }
    public String toJson(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
