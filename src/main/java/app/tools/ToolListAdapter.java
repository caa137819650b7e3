/*
 * Shows a fixed list of eleven editing tools in a RecyclerView and, on tap, opens the matching
 * tool in the hosting editor activity. The constructor fills items in display order,
 * onCreateViewHolder inflates a row whose click listener is attached once per holder, and
 * onBindViewHolder only sets the label and icon. A click reads the tapped item's toolType and maps
 * it through EnumOrdinals.ordinal and EditImageActivity.ToolSwitchMap.values to a case number.
 * That case then works on the activity's shared fields: lastClickTime for the 1.5 s tap guard, the
 * panels it slides, and mode, which records the chosen tool.
 */
package app.tools;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import galnorex.photoeditor.photoframe.R;
import galnorex.photoeditor.photoframe.edit.activities.EditImageActivity;
import galnorex.photoeditor.photoframe.edit.photoeditor.PhotoEditorView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import adjust.AdjustAdapter;
import billing.PurchaseHelper;
import crop.CropDialogFragment;
import enums.EnumOrdinals;
import util.BitmapUtils;
import splash.ColorSplashDialog;

public class ToolListAdapter extends RecyclerView.Adapter {


    /**
     * label and iconResId fill the row; toolType is not used as a case number directly but is
     * first mapped by the click handler.
     */
    public class ToolItem {
        public String label;
        public int iconResId;
        public int toolType;
        public ToolItem(String label, int iconResId,int toolType) {
            this.label = label;
            this.iconResId = iconResId;
            this.toolType = toolType;
        }
    }

    /**
     * Row order follows this list, and the click handler indexes it by layout position, so
     * reordering it changes which tool each row opens.
     */
    public List<ToolItem> items = new ArrayList<>();

    public ToolHost host;
    /**
     * Declares no methods; the click handler casts the host to EditImageActivity, so any other
     * implementation fails with ClassCastException on the first tap.
     */
    public interface ToolHost {
    }

    /**
     * Adds the tools in the order they appear on screen, each with its label, drawable and
     * toolType code.
     */
    public ToolListAdapter(ToolHost host) {
        this.host = host;
        items.add(new ToolItem("Crop", R.drawable.e_crop, 7));
        items.add(new ToolItem("Adjust", R.drawable.e_adjust, 9));
        items.add(new ToolItem("Filter", R.drawable.e_filter, 5));
        items.add(new ToolItem("Overlay", R.drawable.e_overly, 10));
        items.add(new ToolItem("Sticker", R.drawable.e_sticker, 8));
        items.add(new ToolItem("Text", R.drawable.e_text, 3));
        items.add(new ToolItem("Fit", R.drawable.e_fitt, 11));
        items.add(new ToolItem("Blur", R.drawable.e_blur, 13));
        items.add(new ToolItem("Splash", R.drawable.e_splash, 12));
        items.add(new ToolItem("Brush", R.drawable.e_brush, 2));
        items.add(new ToolItem("Mosaic", R.drawable.e_mosaic, 14));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ToolViewHolder. No listener
        // is set here, so rebinding a row does not stack handlers.
        ToolViewHolder holder = (ToolViewHolder) viewHolder;
        ToolItem item = items.get(position);
        holder.label.setText(item.label);
        holder.icon.setImageResource(item.iconResId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ToolViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editing_tools, parent, false));
    }

    /**
     * Declared as an inner class so getAdapter can reach the enclosing adapter and its items from
     * the click listener.
     */
    public class ToolViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;

        public ToolViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgToolIcon);
            label = itemView.findViewById(R.id.txtTool);

            // The listener is attached once, when the holder is created. It reads the position
            // only at click time, so a recycled holder opens the tool of whichever row it
            // currently shows.
            ConstraintLayout wrapTool = itemView.findViewById(R.id.wrapTool);
            wrapTool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToolListAdapter adapter = getAdapter();
                    ToolHost toolHost = adapter.host;
                    int toolType = adapter.items.get(getLayoutPosition()).toolType;
                    EditImageActivity activity = (EditImageActivity) toolHost;
                    // The ordinal of toolType indexes this table; any entry outside 1–12 falls to
                    // the default branch and throws.
                    int[] switchMap = EditImageActivity.ToolSwitchMap.values;
                    switch (switchMap[EnumOrdinals.ordinal(toolType)]) {
                        // Brush: turns on brush drawing, replaces the tool list with the brush
                        // panel, and hides the save control.
                        case 1: {
                            // ignore clicks that come within 1.5 s of the previous one
                            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1500L) {
                                return;
                            }
                            activity.lastClickTime = SystemClock.elapsedRealtime();
                            activity.hideSaveControl();
                            activity.brushController.setBrushDrawingMode(true);
                            EditImageActivity.slideDown(activity.toolsRecycler);
                            activity.slideUp(activity.brushLayout);
                            activity.saveControl.setVisibility(View.GONE);
                            activity.setToolButtonsVisible(true);
                            // Copies the current constraints of rootLayout so that only the photo
                            // wrapper's four edges are changed below.
                            ConstraintSet constraintSet = new ConstraintSet();
                            constraintSet.clone(activity.rootLayout);
                            // The top margin is 50 dp when PurchaseHelper reports no purchase, and
                            // 0 otherwise.
                            if (!PurchaseHelper.isPurchased(activity.getApplicationContext())) {
                                constraintSet.connect(activity.photoWrapLayout.getId(), ConstraintSet.TOP,
                                        activity.rootLayout.getId(), ConstraintSet.TOP,
                                        BitmapUtils.dpToPx(activity.getApplicationContext(), 50));
                            } else {
                                constraintSet.connect(activity.photoWrapLayout.getId(), ConstraintSet.TOP,
                                        activity.rootLayout.getId(), ConstraintSet.TOP, 0);
                            }
                            constraintSet.connect(activity.photoWrapLayout.getId(), ConstraintSet.LEFT,
                                    activity.rootLayout.getId(), ConstraintSet.LEFT, 0);
                            // Anchoring the bottom edge to the top of brushLayout keeps the photo
                            // above the brush panel instead of under it.
                            constraintSet.connect(activity.photoWrapLayout.getId(), ConstraintSet.BOTTOM,
                                    activity.brushLayout.getId(), ConstraintSet.TOP, 0);
                            constraintSet.connect(activity.photoWrapLayout.getId(), ConstraintSet.RIGHT,
                                    activity.rootLayout.getId(), ConstraintSet.RIGHT, 0);
                            constraintSet.applyTo(activity.rootLayout);
                            // Sets draw mode 1 only after the layout has been applied.
                            activity.brushController.brushView.setDrawMode(1);
                            activity.showBrushTab();
                            break;
                        }
                        // Text: unlocks photoEditorView and redraws it, shows the text panels, and
                        // clears keyboardEditText so each new text starts empty.
                        case 2: {
                            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1500L) {
                                return;
                            }
                            activity.lastClickTime = SystemClock.elapsedRealtime();
                            activity.hideSaveControl();
                            PhotoEditorView photoEditorView = activity.photoEditorView;
                            photoEditorView.locked = false;
                            photoEditorView.invalidate();
                            EditImageActivity.slideDown(activity.toolsRecycler);
                            activity.slideUp(activity.textControl);
                            activity.addTextView.setVisibility(View.VISIBLE);
                            activity.textLayout.setVisibility(View.VISIBLE);
                            activity.keyboardEditText.getText().clear();
                            break;
                        }
                        // Adjust: a new AdjustAdapter is built on every open, replacing any
                        // earlier one, and its first item is selected through the listener cast to
                        // EditImageActivity.
                        case 3: {
                            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1500L) {
                                return;
                            }
                            activity.lastClickTime = SystemClock.elapsedRealtime();
                            activity.hideSaveControl();
                            activity.compareAdjustView.setVisibility(View.VISIBLE);
                            AdjustAdapter adjustAdapter = activity.adjustAdapter =
                                    new AdjustAdapter(activity.getApplicationContext(), activity);
                            activity.adjustRecycler.setAdapter(adjustAdapter);
                            ((EditImageActivity) activity.adjustAdapter.listener)
                                    .onAdjustSelected(activity.adjustAdapter.adjustItems.get(0));
                            // filterConfig is filled from items 0 to 3, so adjustItems needs at
                            // least four entries or get throws IndexOutOfBoundsException.
                            AdjustAdapter current = activity.adjustAdapter;
                            // The values are turned into strings so MessageFormat inserts them
                            // without locale number formatting.
                            String config = MessageFormat.format(current.filterConfig,
                                    "" + current.adjustItems.get(0).value,
                                    "" + current.adjustItems.get(1).value,
                                    "" + current.adjustItems.get(2).value,
                                    "" + current.adjustItems.get(3).value);
                            // The built config goes to the GL surface before the adjust panel
                            // slides up.
                            activity.brushController.glSurfaceView.setFilterWithConfig(config);
                            activity.slideUp(activity.adjustLayout);
                            EditImageActivity.slideDown(activity.toolsRecycler);
                            break;
                        }
                        case 4: {
                            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1500L) {
                                return;
                            }
                            activity.lastClickTime = SystemClock.elapsedRealtime();
                            activity.hideSaveControl();
                            // The filter panel is prepared inside FilterThumbTask, not on this
                            // call.
                            activity.new FilterThumbTask().execute();
                            break;
                        }
                        // Sticker: unlocks and redraws the editor view the same way the text
                        // branch does, then slides up the sticker panel.
                        case 5: {
                            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1500L) {
                                return;
                            }
                            activity.lastClickTime = SystemClock.elapsedRealtime();
                            activity.hideSaveControl();
                            PhotoEditorView photoEditorView = activity.photoEditorView;
                            photoEditorView.locked = false;
                            photoEditorView.invalidate();
                            EditImageActivity.slideDown(activity.toolsRecycler);
                            activity.slideUp(activity.stickerLayout);
                            break;
                        }
                        // Overlay: the work is handed to OverlayThumbTask after the save control
                        // is hidden.
                        case 6: {
                            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1500L) {
                                return;
                            }
                            activity.lastClickTime = SystemClock.elapsedRealtime();
                            activity.hideSaveControl();
                            activity.new OverlayThumbTask().execute();
                            break;
                        }
                        case 7: {
                            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1500L) {
                                return;
                            }
                            activity.lastClickTime = SystemClock.elapsedRealtime();
                            // Unlike the panel tools above, this branch and the next three do not
                            // call hideSaveControl before starting their task.
                            activity.new MosaicDialogTask().execute();
                            break;
                        }
                        // Cases 8 and 9 start the same task type and differ only in the boolean
                        // they pass.
                        case 8: {
                            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1500L) {
                                return;
                            }
                            activity.lastClickTime = SystemClock.elapsedRealtime();
                            activity.new EffectApplyTask(true).execute();
                            break;
                        }
                        case 9: {
                            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1500L) {
                                return;
                            }
                            activity.lastClickTime = SystemClock.elapsedRealtime();
                            activity.new EffectApplyTask(false).execute();
                            break;
                        }
                        case 10: {
                            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1500L) {
                                return;
                            }
                            activity.lastClickTime = SystemClock.elapsedRealtime();
                            activity.new InstaDialogTask().execute();
                            break;
                        }
                        // The current bitmap is handed to the dialog through its field before
                        // show, and the tag names it in the fragment manager.
                        case 11: {
                            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1500L) {
                                return;
                            }
                            activity.lastClickTime = SystemClock.elapsedRealtime();
                            Bitmap currentBitmap = activity.photoEditorView.getCurrentBitmap();
                            ColorSplashDialog splashDialog = new ColorSplashDialog();
                            splashDialog.bitmap = currentBitmap;
                            splashDialog.show(activity.getSupportFragmentManager(), "ColorSplashDialog");
                            break;
                        }
                        // Crop: besides the bitmap, the activity is set as cropListener so the
                        // dialog can report its result back to it.
                        case 12: {
                            if (SystemClock.elapsedRealtime() - activity.lastClickTime < 1500L) {
                                return;
                            }
                            activity.lastClickTime = SystemClock.elapsedRealtime();
                            Bitmap currentBitmap = activity.photoEditorView.getCurrentBitmap();
                            CropDialogFragment cropDialog = new CropDialogFragment();
                            cropDialog.bitmap = currentBitmap;
                            cropDialog.cropListener = activity;
                            cropDialog.show(activity.getSupportFragmentManager(), "CropDialogFragment");
                            break;
                        }
                        // Reached when the table maps toolType to a value with no case here; the
                        // message includes that value.
                        default:
                            throw new IllegalStateException(new StringBuilder("Unexpected value: ")
                                    .append(switchMap[EnumOrdinals.ordinal(toolType)]).toString());
                    }
                    // This runs after every branch that completes. It does not run for taps
                    // dropped by the 1.5 s check, so those leave the mode as it was.
                    activity.mode = toolType;
                    // Runs right after mode is stored, and only for completed branches, passing
                    // null to setHandlingSticker.
                    activity.photoEditorView.setHandlingSticker(null);
                }
            });
        }


        /**
         * Returns the enclosing adapter, since inside the anonymous listener `this` refers to the
         * listener itself.
         */
        final ToolListAdapter getAdapter() {
            return ToolListAdapter.this;
        }
    }
}
