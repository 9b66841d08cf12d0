/*
 * Turns a list of areas into one LinearLayout laid out along this tree's orientation. It calls
 * AreaObject.getView for each child, and that call comes back here for nested trees, so leaves and
 * trees together form the screen's view hierarchy.
 */
package com.telridex.kirinsignage.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.telridex.kirinsignage.R;

import java.util.ArrayList;

public class AreaTree
{
    private String orient;
    private ArrayList<AreaObject> children ;

    public ArrayList<AreaObject> getChildren() {
        return children;
    }

    public String getOrient() {
        return orient;
    }

    public View getView(Context context, String parentTreeOrient, float weight){
        // An empty or missing child list yields null, which the parent's loop skips.
        if(children==null || children.size()<=0) return null;

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.temp_areatreeobject, null);
        int w = "H".equals(parentTreeOrient)?0: ViewGroup.LayoutParams.MATCH_PARENT;
        int h = "V".equals(parentTreeOrient)?0:ViewGroup.LayoutParams.MATCH_PARENT;
        // Only "V" gives a vertical layout; null or any other value is horizontal.
        int o = "V".equals(orient)? LinearLayout.VERTICAL:LinearLayout.HORIZONTAL ;
        layout.setLayoutParams(new LinearLayout.LayoutParams(w,h, weight));
        layout.setOrientation(o);

        for(AreaObject ao : children){
            // Each child receives this tree's orientation, so it zeroes the dimension along this
            // layout's axis and its weight takes effect.
            View v = ao.getView(context,orient);
            if(v!=null) layout.addView(v);
        }

        return layout;
    }

    public void setChildren(ArrayList<AreaObject> children) {
        this.children = children;
    }

    public void setOrient(String orient) {
        this.orient = orient;
    }
    public String toJson(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
