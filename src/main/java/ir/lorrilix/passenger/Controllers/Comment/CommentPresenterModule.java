/*
 * Holds the controller as its CommentView, and on each providePresenter call builds a new
 * CommentPresenter for that view with the given preferences.
 */
package ir.lorrilix.passenger.Controllers.Comment;

import app.mvp.view.CommentView;
import app.preferences.AppPreferences;
import app.presenter.CommentPresenter;

public class CommentPresenterModule {

    private final CommentView view;

    public CommentPresenterModule(CommentController controller) {
        this.view = controller;
    }

    CommentPresenter providePresenter(AppPreferences preferences) {
        return new CommentPresenter<>(view, preferences);
    }
}
