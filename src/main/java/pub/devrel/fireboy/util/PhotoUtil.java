/*
 * Shows a player's photo in an ImageView through Glide, using the URI from Player.getPhotoUri.
 */
package pub.devrel.fireboy.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import pub.devrel.fireboy.R;
import pub.devrel.fireboy.model.Player;

public class PhotoUtil {

  /**
   * Caches source and resized images on disk, shows a person icon while loading, and skips the
   * fade-in animation.
   */
  public static void loadPlayerPhoto(final ImageView imageView, final Player player) {
    // Use Glide to cache and display the url
    Glide.with(imageView.getContext())
        .fromUri()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.ic_social_person)
        .load(player.getPhotoUri())
        .dontAnimate()
        .into(imageView);
  }

}
