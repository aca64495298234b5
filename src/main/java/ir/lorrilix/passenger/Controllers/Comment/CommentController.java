/*
 * Lets the passenger rate the driver after a trip with stars, preset reasons and free text, and
 * sends the rating through the presenter. On PUSH_ENTER it resets the stars, shows the driver
 * given to the constructor, requests the reason list, binds the buttons and asks the presenter for
 * fresher driver info. Loaded reasons are split into five per-star lists. Only after that split
 * does a rating-bar listener swap in a two-column grid of reasons for the chosen star count. The
 * send button needs a connection and at least one whole star before submitComment collects the
 * ticked reasons and the typed text. initPresenter runs from registerEventBus, and the methods
 * that use the presenter check it for null first.
 */
package ir.lorrilix.passenger.Controllers.Comment;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CancelTravelAdapter;
import app.api.ResponseCallback;
import app.model.SupportMessage;
import app.model.TaxiResponse;
import app.mvp.controller.BaseController;
import app.presenter.CommentPresenter;
import app.mvp.view.CommentView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;

import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CrashReporter;
import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.lorrilix.passenger.utils.GsonHelper;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;

/**
 * Shows the rating screen and sends the user's comment to the server.
 */

public class CommentController extends BaseController<MainActivity, CommentPresenter> implements CommentView {

    @BindView(R.id.comment_layout_driver_name)
    BoldTextView comment_layout_driver_name;
    @BindView(R.id.comment_layout_connection_btn)
    BoldTextView comment_layout_connection_btn;
    @BindView(R.id.comment_layout_driver_car_name)
    BoldTextView comment_layout_driver_car_name;
    @BindView(R.id.comment_layout_ratingbar_btn)
    AppCompatRatingBar comment_layout_ratingbar_btn;
    @BindView(R.id.comment_layout_driver_img)
    ImageView comment_layout_driver_img;
    @BindView(R.id.comment_layout_list)
    RecyclerView comment_layout_list;
    @BindView(R.id.comment_layout_input)
    CustomeEditText comment_layout_input;
    @BindView(R.id.comment_layout_send_comment_btn)
    CustomDynamicButton comment_layout_send_comment_btn;
    /**
     * Adapter for the reasons of the current star count. It is null until a rating with a loaded
     * list is chosen and is reset to null on every rating change. submitComment reads the ticked
     * items from it.
     */
    CancelTravelAdapter commentAdapter = null;
    Picasso picasso;
    View rootView;
    /**
     * Both arrays are rebuilt from scratch on each submit, so ticks from an earlier attempt are
     * not carried over.
     */
    JsonArray reasonTexts;
    JsonArray selectedTexts;
    /**
     * One list per star count, filled by splitCommentsByRating. They are null until reasons have
     * loaded, and the rating listener checks for that before building an adapter.
     */
    ArrayList oneStarComments;
    ArrayList twoStarComments;
    ArrayList threeStarComments;
    ArrayList fourStarComments;
    ArrayList fiveStarComments;
    /**
     * Driver shown at the top. It is set by the constructor and replaced by setDriverInfo when
     * newer info arrives.
     */
    TaxiResponse driverInfo;

    public CommentController() {
    }

    /**
     * This driver is shown as soon as the screen enters, before loadCommentInfo returns.
     */
    public CommentController(TaxiResponse driverInfo) {
        this.driverInfo = driverInfo;
    }


    /**
     * Does nothing without a presenter. Without a connection it stops the button spinner and shows
     * the no-connection error. Otherwise it copies the ticked items into two arrays by index,
     * turns the spinner on and sends them with the typed text and the rating. Both callbacks turn
     * the spinner off again.
     */
    private void submitComment() {

        if (getPresenter() != null) {
            if (App.getInstance().getNetworkMonitor().isNetworkConnected()) {
                selectedTexts = new JsonArray();
                reasonTexts = new JsonArray();
                if (commentAdapter != null) {
                    if (commentAdapter.getSelectedReasons() != null) {
                        // The loop is bounded by the size of getSelectedReasons and reads the same
                        // index from getSelectedTexts, so that list needs at least as many items.
                        // With no adapter, both arrays are sent empty.
                        for (int i = 0; i < commentAdapter.getSelectedReasons().size(); i++) {
                            reasonTexts.add(commentAdapter.getSelectedTexts().get(i).toString());
                            selectedTexts.add(commentAdapter.getSelectedReasons().get(i).toString());
                        }
                    }
                }
                setSendingState(true);
                // The rating is truncated to an int and 0 is sent as 1: 3.5 stars becomes 3, and
                // 0.0 becomes 1.
                getPresenter().sendComment(reasonTexts, selectedTexts, comment_layout_input.getText().toString(),
                        (int) comment_layout_ratingbar_btn.getRating() == 0 ? 1 : (int) comment_layout_ratingbar_btn.getRating(), new ResponseCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                try {
                                    setSendingState(false);
                                    // On success, control passes to the activity's
                                    // onCommentSubmitted. Exceptions from either step are ignored.
                                    getMainActivity().onCommentSubmitted();
                                } catch (Exception ignored) {
                                }

                            }

                            @Override
                            public void onError(String errorMessage) {
                                try {
                                    setSendingState(false);
                                    showError(errorMessage);
                                } catch (Exception ignored) {
                                }
                            }
                        });
            } else {
                try {
                    setSendingState(false);
                    // Same error path as a failed send, so the button is never left spinning.
                    showError(UiHelper.getCachedString(R.string.err_internet_no_connection));
                } catch (Exception ignored) {
                }
            }
        }


    }

    /**
     * Requests the reason list only when there is a connection and the presenter exists; otherwise
     * it returns silently and leaves the retry text as it was. On success the retry text is hidden
     * and the reasons are split per star. On error the retry text is shown and a server-error
     * toast appears; tapping the retry text calls this method again.
     */
    public void loadComments() {

        if (App.getInstance().getNetworkMonitor().isNetworkConnected() && getPresenter() != null) {
            getPresenter().loadComments(new ResponseCallback() {
                @Override
                public void onSuccess(Object... result) {
                    if (comment_layout_connection_btn != null)
                        comment_layout_connection_btn.setVisibility(View.GONE);

                    // The rating listener is installed only after the split finishes, so star
                    // changes made before the reasons arrive do not fill the list.
                    splitCommentsByRating((JsonArray) result[0], new ResponseCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            try {
                                if (comment_layout_ratingbar_btn != null) {
                                    comment_layout_ratingbar_btn.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                        @Override
                                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                            // The list and the adapter are cleared first, so a
                                            // rating with no matching case, such as 0, leaves the
                                            // list empty and nothing ticked for submission.
                                            comment_layout_list.setAdapter(null);
                                            // Truncation picks the list: 2.5 stars gives starId 2
                                            // and the two-star reasons.
                                            int starId = (int) rating;
                                            commentAdapter = null;
                                            switch (starId) {
                                                case 1:
                                                    if (oneStarComments != null) {
                                                        commentAdapter = new CancelTravelAdapter(oneStarComments, starId, getActivity().getResources());
                                                    }
                                                    break;
                                                case 2:
                                                    if (twoStarComments != null) {
                                                        commentAdapter = new CancelTravelAdapter(twoStarComments, starId, getActivity().getResources());
                                                    }
                                                    break;
                                                case 3:
                                                    if (threeStarComments != null) {
                                                        commentAdapter = new CancelTravelAdapter(threeStarComments, starId, getActivity().getResources());
                                                    }
                                                    break;
                                                case 4:
                                                    if (fourStarComments != null) {
                                                        commentAdapter = new CancelTravelAdapter(fourStarComments, starId, getActivity().getResources());
                                                    }
                                                    break;
                                                case 5:
                                                    if (fiveStarComments != null) {
                                                        commentAdapter = new CancelTravelAdapter(fiveStarComments, starId, getActivity().getResources());
                                                    }
                                                    break;
                                            }

                                            // if adapter was not null
                                            if (commentAdapter != null) {
                                                // Reasons are laid out in two columns.
                                                comment_layout_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                                                comment_layout_list.setAdapter(commentAdapter);
                                            }


                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Failures while installing the listener are reported rather than
                                // thrown.
                                CrashReporter.reportCrash(CommentController.class.getSimpleName(), "getCommentList", e);
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });

                }

                @Override
                public void onError(String errorMessage) {

                    try {
                        if (comment_layout_connection_btn != null)
                            comment_layout_connection_btn.setVisibility(View.VISIBLE);
                        App.getInstance().showToast(UiHelper.getCachedString(R.string.err_server), getActivity());
                    } catch (Exception ignored) {
                    }
                }
            });


        }
    }

    /**
     * Builds the comment component from a module that wraps this controller and the application
     * component, then injects this controller.
     */
    public void initPresenter() {
        CommentComponent.CommentComponentBuilder componentBuilder = CommentComponent.newBuilder();
        componentBuilder.commentModule(new CommentPresenterModule(this));
        componentBuilder.appComponent(App.getApp(getActivity()).appComponent);
        CommentControllerComponent component = componentBuilder.build();
        component.inject(this);

    }

    @Override
    protected View inflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // Inflated without attaching to the container; the parent is used only for layout
        // parameters.
        rootView = inflater.inflate(R.layout.comment_layout, container, false);
        // setStatusBarColor exists only from API 21, so older versions skip the status-bar
        // colouring.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary_1));
        }
        // Binding fills the @BindView fields from rootView, and the returned unbinder is handed to
        // the base controller.
        setUnbinder(ButterKnife.bind(this, rootView));
        return rootView;
    }

    /**
     * Attaches click handlers once rootView exists. Send checks the connection and needs at least
     * one whole star before calling submitComment; 0.5 stars truncates to 0 and shows the
     * give-star message. The retry text reloads the reasons.
     */
    public void bindListeners() {
        if (rootView != null) {
            if (comment_layout_send_comment_btn != null)
                comment_layout_send_comment_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (App.getInstance().getNetworkMonitor().isNetworkConnected()) {
                            if ((int) comment_layout_ratingbar_btn.getRating() == 0) {
                                showMessage(UiHelper.getCachedString(R.string.give_star_toast_txt));
                            } else {
                                submitComment();
                            }
                        } else {
                            App.getInstance().showToast(UiHelper.getCachedString(R.string.not_connected_toast_txt), getActivity());
                        }
                    }
                });
            if (comment_layout_connection_btn != null) {
                // Gives the retry text its job: loadComments shows it after a failed load.
                comment_layout_connection_btn.setOnClickListener((View view) -> {
                    loadComments();
                });
            }

        }
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
    }

    /**
     * Turns the send button's loading state on or off. It is skipped when the view is gone, and
     * any exception is ignored.
     */
    public void setSendingState(boolean sending) {
        try {
            if (rootView != null) {
                if (comment_layout_send_comment_btn != null) {
                    comment_layout_send_comment_btn.setLoading(sending);
                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onStateChanged(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
        super.onStateChanged(changeHandler, changeType);
        // All setup runs only when this controller is pushed in. Other change types reach only the
        // base class.
        if (changeType == ControllerChangeType.PUSH_ENTER) {

            // After this reset, the send button asks for a star until the user picks one.
            if (comment_layout_ratingbar_btn != null)
                comment_layout_ratingbar_btn.setRating(0);
            setDriverInfo(driverInfo);
            loadComments();
            bindListeners();
            if (getPresenter() != null) {
                // Fresher driver info from the presenter replaces what the constructor supplied. A
                // null first result leaves the current driver in place.
                getPresenter().loadCommentInfo(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        try {
                            if (result != null && result[0] != null)
                                setDriverInfo((TaxiResponse) result[0]);
                        } catch (Exception e) {
                            CrashReporter.reportCrash(CommentController.class.getSimpleName(), "getCommentInfo", e);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });
            }
        }
    }

    @Override
    protected void unregisterEventBus(View view) {
        super.unregisterEventBus(view);
    }

    @Override
    protected void registerEventBus(View view) {
        // The presenter is created here, after the base registration.
        super.registerEventBus(view);
        initPresenter();
    }

    /**
     * Stores the driver first, then fills in the name, car and avatar. A null driver, unbound
     * views or a missing Picasso instance throw inside the try and are ignored, leaving the views
     * unchanged.
     */
    public void setDriverInfo(TaxiResponse driverInfo) {
        this.driverInfo = driverInfo;
        try {
            comment_layout_driver_name.setText(driverInfo.getDriverName());
            comment_layout_driver_car_name.setText(driverInfo.getCarDescription());

            // show the image
            RequestCreator load = picasso.load(App.serverUrl + "/" + driverInfo.getDriverAvatar());
            // The avatar URL is the server URL, a slash, then the avatar path. The image is fitted
            // to the view, centre-cropped and decoded as RGB_565 (2 bytes per pixel instead of 4),
            // with a grey circle shown until it loads.
            load.fit();
            load.centerCrop();
            load.config(Bitmap.Config.RGB_565);
            load.placeholder(R.drawable.grey_circle);
            load.into(comment_layout_driver_img);


        } catch (Exception ignored) {
        }
    }

    /**
     * Parses the array into SupportMessage items and rebuilds all five per-star lists from
     * scratch, placing each item by its star count. Items with any other count, such as 0 or 6,
     * are dropped.
     */
    public void splitCommentsByRating(JsonArray comments, ResponseCallback callback) {

        ArrayList<SupportMessage> tmpComments = GsonHelper.parseItemList(comments.toString());
        oneStarComments = new ArrayList<>();
        twoStarComments = new ArrayList<>();
        threeStarComments = new ArrayList<>();
        fourStarComments = new ArrayList<>();
        fiveStarComments = new ArrayList<>();
        for (int i = 0; i < tmpComments.size(); i++) {
            SupportMessage tmpComment = tmpComments.get(i);
            if (tmpComment.getStars() == 1) {
                try {
                    // Each value is written back unchanged. A thrown JsonParseException is ignored and the
                    // comment is still added.
                    tmpComment.setRecordId(tmpComment.getRecordId());
                    tmpComment.setMessageText(tmpComment.getMessageText());
                    tmpComment.setDate(tmpComment.getDate());
                    tmpComment.setTime(tmpComment.getTime());
                } catch (JsonParseException ignored) {

                }
                oneStarComments.add(tmpComment);
            } else if (tmpComment.getStars() == 2) {
                try {
                    tmpComment.setRecordId(tmpComment.getRecordId());
                    tmpComment.setMessageText(tmpComment.getMessageText());
                    tmpComment.setDate(tmpComment.getDate());
                    tmpComment.setTime(tmpComment.getTime());
                } catch (JsonParseException ignored) {

                }
                twoStarComments.add(tmpComment);
            } else if (tmpComment.getStars() == 3) {
                try {
                    tmpComment.setRecordId(tmpComment.getRecordId());
                    tmpComment.setMessageText(tmpComment.getMessageText());
                    tmpComment.setDate(tmpComment.getDate());
                    tmpComment.setTime(tmpComment.getTime());
                } catch (JsonParseException ignored) {

                }
                threeStarComments.add(tmpComment);
            } else if (tmpComment.getStars() == 4) {
                try {
                    tmpComment.setRecordId(tmpComment.getRecordId());
                    tmpComment.setMessageText(tmpComment.getMessageText());
                    tmpComment.setDate(tmpComment.getDate());
                    tmpComment.setTime(tmpComment.getTime());
                } catch (JsonParseException ignored) {

                }
                fourStarComments.add(tmpComment);
            } else if (tmpComment.getStars() == 5) {
                try {
                    tmpComment.setRecordId(tmpComment.getRecordId());
                    tmpComment.setMessageText(tmpComment.getMessageText());
                    tmpComment.setDate(tmpComment.getDate());
                    tmpComment.setTime(tmpComment.getTime());
                } catch (JsonParseException ignored) {

                }
                fiveStarComments.add(tmpComment);
            }
        }
        // Invoked synchronously and with no arguments, after every list is built.
        callback.onSuccess();


    }


}
