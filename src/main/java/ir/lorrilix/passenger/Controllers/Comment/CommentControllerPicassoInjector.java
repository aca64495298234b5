/*
 * Assigns the Picasso instance that setDriverInfo uses to load the driver's avatar into the
 * controller.
 */
package ir.lorrilix.passenger.Controllers.Comment;

import com.squareup.picasso.Picasso;

public final class CommentControllerPicassoInjector {
  public static void injectPicasso(CommentController commentController, Picasso picasso) {
    commentController.picasso = picasso;
  }
}
