package app.mvp.view;

/** The rating screen; results reach it through the callbacks it passes. */
public interface CommentView {
}
