/*
 * Looks up drawables by their resource name at run time and attaches them to views. For an image,
 * it builds a state list with a pressed image and a normal image; for a view, it sets a plain
 * background. Both paths share one lookup that turns the name into a resource id in the app's own
 * package.
 */
package com.elnelia.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

//Loads the game's images by drawable name
public class ImageLoader {

    //Give a button its normal image and its image while pressed
    public static void setStateImages(ImageView view, String normalName, String pressedName) {
        StateListDrawable images = new StateListDrawable();
        images.addState(new int[]{android.R.attr.state_pressed}, getDrawable(view.getContext(), pressedName));
        // The empty state set matches every state, so it must be added after the pressed entry: a
        // StateListDrawable uses the first entry that matches, and if this one came first the
        // pressed image would never show.
        images.addState(new int[]{}, getDrawable(view.getContext(), normalName));
        view.setImageDrawable(images);
    }

    //Give a view its background image
    public static void setBackgroundImage(View view, String name) {
        view.setBackground(getDrawable(view.getContext(), name));
    }

    private static Drawable getDrawable(Context context, String name) {
        // getIdentifier gives 0 when no drawable has this name, and getDrawable then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return context.getResources().getDrawable(id, null);
    }
}
