/*
 * Declares the one injection entry point that initPresenter calls with this controller.
 */
package ir.lorrilix.passenger.Controllers.Comment;

public interface CommentControllerComponent {
    void inject(CommentController controller);
}
