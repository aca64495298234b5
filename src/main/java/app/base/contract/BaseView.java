package app.base.contract;

/** Marker for an MVP view. */
public interface BaseView {
}
