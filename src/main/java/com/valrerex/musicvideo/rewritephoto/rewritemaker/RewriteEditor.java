/*
 * Runs a one-screen photo editor. onCreate loads the image named by the "imguri" extra with
 * Universal Image Loader, and a strip of tool buttons opens one panel at a time, recording it in
 * mode, where 99 means none is open. currentBitmap holds the last committed image, while tools
 * write their working result into the shared EditorResources.selectedBitmap, often from a snapshot
 * of the static editorFrame. Pixel filters run in AdjustTask off the UI thread. leaveMode closes
 * the panel and, when committing is true, promotes selectedBitmap to currentBitmap, otherwise
 * restores currentBitmap; saveBitmap writes currentBitmap as a JPEG to the "output" path.
 */
package com.valrerex.musicvideo.rewritephoto.rewritemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.appcompat.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.filter.effect.BlurOverlayView;
import app.filter.effect.TextOverlayView;
import app.filter.effect.DrawView;
import app.filter.effect.EffectState;
import app.filter.effect.FilterProcessor;
import app.filter.effect.PhotoFilterEffects;
import app.filter.effect.SendTextListener;
import app.filter.effect.ConfirmTextListener;
import app.filter.effect.ShowFontsListener;
import app.filter.effect.HidePanelsListener;
import app.filter.effect.BackPressListener;
import app.filter.effect.AddCenteredOverlayListener;
import app.filter.effect.AddOverlayListener;
import app.filter.effect.FontSelectListener;
import app.filter.effect.EditorImageListener;
import app.filter.effect.SaveClickListener;
import app.filter.effect.PreviewClickListener;
import app.filter.effect.ShowControlsClickListener;
import app.filter.effect.ResetTextClickListener;
import app.filter.effect.ThumbnailTask;
import app.filter.effect.BitmapTransforms;
import app.font.store.EditorResources;

import com.edmodo.cropper.CropImageView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.valrerex.musicvideo.videoeditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class RewriteEditor
  extends Activity
  implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, View.OnTouchListener
{
  /**
   * Static so that the static captureEditorBitmap can snapshot it. Each onCreate overwrites it, so
   * it points at the frame of the most recently created editor.
   */
  public static FrameLayout editorFrame;
  /**
   * Degrees for the rotate preview animation. Rotations keep rotateFrom equal to the angle the
   * preview currently shows and rotateTo 90 more. Both restart at 0 and 90 when orientation mode
   * opens or when a rotate follows a flip.
   */
  public float rotateFrom = 0.0F;
  public float rotateTo = 0.0F;
  /**
   * Start and end scale factors for the flip preview, where 1 is unflipped and -1 mirrored. After
   * each flip the pair for that axis is swapped, so the next flip on the same axis animates back.
   */
  public float flipFromX = 1.0F;
  public float flipToX = -1.0F;
  public float flipFromY = 1.0F;
  public float flipToY = -1.0F;
  /**
   * Temporaries used while swapping a flip pair.
   */
  public float swapX = 0.0F;
  public float swapY = 0.0F;
  /**
   * True from opening orientation mode until leaveMode hides the rotate and flip previews and
   * resets their animations.
   */
  public boolean orientationActive = false;
  /**
   * True while the flip preview (secondSupportLayout) is showing instead of the rotate preview.
   * Switching from one preview to the other resets the angles or scales of the one being shown.
   */
  public boolean flipShown = false;
  /**
   * Set on entering orientation mode and cleared by the first rotate or flip. While it is set, a
   * flip starts a fresh flip preview even if flipShown is still true from an earlier session.
   */
  public boolean orientationFresh = false;
  /**
   * Vibrator pattern of alternating wait and buzz times in milliseconds: no wait, 4 ms buzz, no
   * wait, 4 ms buzz. It is played once per seek bar step with repeat index -1, meaning no repeat.
   */
  public long[] vibratePattern = { 0L, 4L, 0L, 4L };
  /**
   * Set by saveBitmap to the output file's path as a Uri, or to null if writing failed.
   */
  public Uri outputUri;
  /**
   * The last committed image. Tools read it when they open, a revert restores it, a commit
   * replaces it, and saveBitmap writes it.
   */
  public Bitmap currentBitmap;
  /**
   * Created once and shown while the first image loads in onCreate; this class itself never
   * dismisses it.
   */
  public ProgressDialog progressDialog = null;
  public ImageLoader imageLoader;
  public ImageView blurRectButton;
  public ImageView blurCircleButton;
  public FrameLayout focusContainer;
  public ImageView focusImageView;
  /**
   * Not assigned in this class. onTouch ignores every touch while it is null, and leaveMode
   * removes it from editorFrame when focus mode closes.
   */
  public BlurOverlayView focusView;
  public ImageView photoView;
  /**
   * Rotate preview (supportLayout, supportView) and flip preview (secondSupportLayout,
   * secondSupportView). Orientation mode shows one of them in place of photoView.
   */
  public FrameLayout supportLayout;
  public ImageView secondSupportView;
  public FrameLayout secondSupportLayout;
  public ImageView supportView;
  public LinearLayout thumbLayout;
  public LinearLayout effectListLayout;
  public LinearLayout resultThumbLayout;
  public LinearLayout focusLayout;
  public LinearLayout rotateLayout;
  public ImageView rotateLeftButton;
  public ImageView rotateRightButton;
  public ImageView flipHorizontalButton;
  public ImageView flipVerticalButton;
  public LinearLayout resultListLayout;
  public LinearLayout contrastLayout;
  public SeekBar contrastSeekBar;
  public LinearLayout cropLayout;
  public LinearLayout cropRatioLayout;
  public CropImageView cropView;
  public LinearLayout drawLayout;
  public LinearLayout drawViewLayout;
  public DrawView drawView;
  public LinearLayout drawStrokeLayout;
  public LinearLayout drawColorLayout;
  public LinearLayout textLayout;
  public EditText textInput;
  public ImageButton addTextButton;
  public ImageButton editTextButton;
  public ImageButton deleteTextButton;
  public ImageButton fontTextButton;
  public LinearLayout textPanelLayout;
  public LinearLayout fontLayout;
  public FrameLayout textWorkLayout;
  public ListView fontListView;
  public TextOverlayView textOverlay;
  public ImageButton applyTextButton;
  public ImageButton cancelTextButton;
  /**
   * The open tool, taken from EditorResources.ratioIds; 99 means no tool is open. onClick builds
   * panels for 0 effect, 1 crop, 2 orientation, 3 brightness, 4 contrast, 5 saturation, 8 draw, 10
   * text and 13 focus.
   */
  public int mode = 99;
  /**
   * Built from a 100x100 thumbnail when the effect tool opens. It is then replaced by one built
   * from a full frame snapshot once BaseThumbTask finishes.
   */
  public PhotoFilterEffects effectThumbs;
  public FilterProcessor filterProcessor;
  /**
   * Created each time orientation mode opens. Flips call it, while rotations use the static
   * BitmapTransforms.rotateBitmap.
   */
  public BitmapTransforms rotateHelper;
  /**
   * Tool buttons in EditorResources.defaultIcons order. A button's position here selects its
   * EditorResources.ratioIds entry in onClick.
   */
  public ArrayList<ImageView> toolButtons = new ArrayList();
  /**
   * Picker wrappers for crop ratios, draw strokes and draw colours, rebuilt each time their panel
   * opens. Each one carries its position as a string tag, which onClick parses to find it.
   */
  public ArrayList<LinearLayout> cropRatioItems = new ArrayList();
  public ArrayList<LinearLayout> drawStrokeItems = new ArrayList();
  public ArrayList<LinearLayout> drawColorItems = new ArrayList();
  public ArrayList<ImageView> resultItems = new ArrayList();
  /**
   * Read from the "imguri" and "output" intent extras; outputPath is the file saveBitmap writes.
   */
  public String inputPath = "";
  public String outputPath = "";
  /**
   * Read by leaveMode: true applies the open tool's result to currentBitmap, false discards it.
   * leaveMode sets it back to false after committing.
   */
  public boolean committing = false;
  public ImageButton nextButton;
  public ImageButton backButton;
  public TextView headerText;
  
  /**
   * Handlers for the header and text buttons. Each is built with this activity, and its behaviour
   * lives in its own class.
   */
  public View.OnClickListener nextClickListener = new SaveClickListener(this);
  public View.OnClickListener previewListener = new PreviewClickListener(this);
  public View.OnClickListener addTextListener = new ShowControlsClickListener(this);
  public boolean pendingFlag = false;
  public View.OnClickListener editTextListener = new ResetTextClickListener(this);
  public View.OnClickListener applyTextListener = new SendTextListener(this);
  public View.OnClickListener deleteTextListener = new ConfirmTextListener(this);
  public View.OnClickListener fontTextListener = new ShowFontsListener(this);
  public View.OnClickListener cancelTextListener = new HidePanelsListener(this);
  public Vibrator vibrator;
  /**
   * Load target for the first image: the full display width, and the display height less
   * EditorResources.dpToPx(148).
   */
  public int screenWidth;
  public int screenHeight;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The flag is cleared again in onStop and onDestroy.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.rewrite_photo);
    // The guard tests an instance field, which is null in every new activity. So every onCreate
    // builds a configuration and passes it to init on the shared ImageLoader instance.
    if (imageLoader == null)
    {
      if (imageLoader == null)
      {
        // display options: memory and disk caching, RGB_565 bitmaps
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.displayer(new FadeInBitmapDisplayer(400));
        DisplayImageOptions defaultOptions = optionsBuilder.build();
        
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Keeps cached bitmaps only through weak references, so the garbage collector can reclaim
        // them when memory runs short.
        WeakMemoryCache cache = new WeakMemoryCache();
        // memoryCache() itself warns when memoryCacheSize() was also set.
        builder.memoryCache(cache);
        
        builder.defaultDisplayImageOptions(defaultOptions);
        ImageLoaderConfiguration configuration = builder.build();
        
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
      }
    }
    // getStringExtra returns null for an extra that is missing.
    Intent intent = getIntent();
    inputPath = intent.getStringExtra("imguri");
    outputPath = intent.getStringExtra("output");
    
    Toolbar mainToolbar = findViewById(R.id.toolbar);
    headerText = findViewById(R.id.tvHeader);
    // setStatusBarColor exists only from API 21 (Lollipop), hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      Window window = getWindow();
      // Both are needed for setStatusBarColor to take effect.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }
    backButton = findViewById(R.id.ivBtnBack);
    backButton.setOnClickListener(new BackPressListener(this));
    
    nextButton = findViewById(R.id.ivBtnNext);
    nextButton.setOnClickListener(nextClickListener);
    
    photoView = findViewById(R.id.ivImgPhoto);
    editorFrame = findViewById(R.id.flIImgEditor);
    supportView = findViewById(R.id.ivExtraSupport);
    supportLayout = findViewById(R.id.flExtraSupport);
    
    secondSupportView = findViewById(R.id.ivExtraSupport1);
    secondSupportLayout = findViewById(R.id.flExtraSupport1);
    
    thumbLayout = findViewById(R.id.hsThumbImage);
    effectListLayout = findViewById(R.id.llhorizonList);
    
    resultThumbLayout = findViewById(R.id.hsThumbResult);
    resultListLayout = findViewById(R.id.llhorizonresut);
    
    rotateLayout = findViewById(R.id.llRotate);
    
    rotateLeftButton = findViewById(R.id.btnRotateLeft);
    rotateRightButton = findViewById(R.id.btnRotateRight);
    flipHorizontalButton = findViewById(R.id.btnFlipHorizantal);
    flipVerticalButton = findViewById(R.id.btnFlipVertical);
    
    rotateLeftButton.setOnClickListener(this);
    rotateRightButton.setOnClickListener(this);
    flipHorizontalButton.setOnClickListener(this);
    flipVerticalButton.setOnClickListener(this);
    
    contrastLayout = findViewById(R.id.llContrast);
    contrastSeekBar = findViewById(R.id.sbContrast);
    contrastSeekBar.setOnSeekBarChangeListener(this);
    
    cropLayout = findViewById(R.id.llCrop);
    cropRatioLayout = findViewById(R.id.llCropAspectRatio);
    cropView = findViewById(R.id.CropImageView);
    
    drawLayout = findViewById(R.id.llDraw);
    drawViewLayout = findViewById(R.id.llDrawView);
    drawStrokeLayout = findViewById(R.id.llDrawStroke);
    drawColorLayout = findViewById(R.id.llDrawColor);
    
    textLayout = findViewById(R.id.llText);
    textInput = findViewById(R.id.edText);
    addTextButton = findViewById(R.id.ivBtnAddText);
    addTextButton.setOnClickListener(addTextListener);
    
    editTextButton = findViewById(R.id.ivBtnEditText);
    editTextButton.setOnClickListener(editTextListener);
    
    deleteTextButton = findViewById(R.id.ivBtnDeleteText);
    deleteTextButton.setOnClickListener(deleteTextListener);
    
    fontTextButton = findViewById(R.id.ivBtnFontText);
    fontTextButton.setOnClickListener(fontTextListener);
    
    ImageButton colorTextButton = findViewById(R.id.ivBtnColorText);
    textPanelLayout = findViewById(R.id.rlForText);
    fontLayout = findViewById(R.id.llForFont);
    textWorkLayout = findViewById(R.id.flTextWork);
    
    fontListView = findViewById(R.id.lvTextFont);
    applyTextButton = findViewById(R.id.ivBtnTxtApply);
    applyTextButton.setOnClickListener(applyTextListener);
    cancelTextButton = findViewById(R.id.ivBtnTxtCancel);
    cancelTextButton.setOnClickListener(cancelTextListener);
    
    focusLayout = findViewById(R.id.llFocus);
    blurRectButton = findViewById(R.id.btnBlurRect);
    blurCircleButton = findViewById(R.id.btnBlurCircle);
    focusImageView = findViewById(R.id.imageView);
    focusContainer = findViewById(R.id.flmatContenor);
    
    // Touches on the focus container go to onTouch, which moves the focus overlay.
    focusContainer.setOnTouchListener(this);
    
    blurRectButton.setOnClickListener(new AddCenteredOverlayListener(this));
    blurCircleButton.setOnClickListener(new AddOverlayListener(this));
    
    fontListView.setOnItemClickListener(new FontSelectListener(this));
    
    headerText.setText("Edit Photo");
    vibrator = ((Vibrator)getSystemService(Context.VIBRATOR_SERVICE));
    
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    screenWidth = metrics.widthPixels;
    // For example, if dpToPx(148) returns 444 on a display 1920 pixels high, screenHeight is 1476.
    screenHeight = (metrics.heightPixels - EditorResources.dpToPx(148));
    ImageSize imageSize = new ImageSize(screenWidth, screenHeight);
    
    // NonViewAware lets the loader decode the image to fit inside screenWidth by screenHeight
    // without a target view. The bitmap is delivered only to EditorImageListener.
    NonViewAware loadInfo = new NonViewAware(imageSize, ViewScaleType.FIT_INSIDE);
    if (progressDialog == null)
    {
      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage("Preparing...");
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(false);
    }
    progressDialog.show();
    imageLoader.displayImage(inputPath, loadInfo, null, new EditorImageListener(this), null);
  }
  
  /**
   * Snapshots whatever editorFrame currently draws, including overlays such as the draw, text or
   * focus views; this is how leaveMode flattens them into one bitmap. BaseThumbTask calls it from
   * onPreExecute so that it runs on the UI thread. The drawing cache is built on demand and
   * destroyed afterwards, so it holds no memory between calls.
   */
  public static Bitmap captureEditorBitmap()
  {
    editorFrame.postInvalidate();
    editorFrame.setDrawingCacheEnabled(true);
    editorFrame.buildDrawingCache();
    Bitmap b = Bitmap.createBitmap(editorFrame.getDrawingCache());
    editorFrame.destroyDrawingCache();
    return b;
  }
  
  /**
   * Static entry points that let other classes reach these final instance methods on a given
   * editor.
   */
  public static void addToolButtonsFor(RewriteEditor editor)
  {
    editor.addToolButtons();
  }
  
  public static void saveBitmapFor(RewriteEditor editor)
  {
    editor.saveBitmap();
  }
  
  /**
   * Appends one 76x56 dp button per icon in EditorResources.defaultIcons, each tagged with its
   * index. Buttons enter toolButtons in the same order, so onClick's position lookup matches
   * ratioIds. A second call would append a second set.
   */
  @SuppressWarnings("deprecation")
public final void addToolButtons()
  {
    for (int index = 0; index < EditorResources.defaultIcons.length; index++)
    {
      LinearLayout wrapper = new LinearLayout(this);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        EditorResources.dpToPx(76), 
        EditorResources.dpToPx(56));
      wrapper.setLayoutParams(params);
      wrapper.setGravity(Gravity.CENTER);
      ImageView itemButton = new ImageView(this);
      itemButton.setImageResource(EditorResources.defaultIcons[index]);
      itemButton.setBackgroundResource(R.drawable.btn_view_light);
      
      itemButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      itemButton.setScaleType(ImageView.ScaleType.FIT_XY);
      itemButton.setOnClickListener(this);
      itemButton.setTag("" + index);
      wrapper.addView(itemButton);
      toolButtons.add(itemButton);
      effectListLayout.addView(wrapper);
    }
  }
  
  /**
   * Dispatches every click this activity listens to. A tool button opens its panel and returns.
   * Any other view has its tag parsed as an index and is matched by identity against the crop,
   * stroke and colour pickers, then against the four rotate and flip buttons, which store their
   * result in EditorResources.selectedBitmap.
   */
  @Override
  @SuppressWarnings("deprecation")
public void onClick(View view)
  {
    int index;
    for (index = 0; index < toolButtons.size(); index++) {
      if (view == toolButtons.get(index))
      {
        // mode is set even for ids 6, 7, 9, 11 and 12, which open no panel here.
        mode = EditorResources.ratioIds[index];
        switch (EditorResources.ratioIds[index])
        {
        case 6: 
        case 7: 
        case 9: 
        case 11: 
        case 12: 
        default: 
          break;
        case 8: 
          headerText.setText("Draw");
          thumbLayout.setVisibility(View.GONE);
          drawLayout.setVisibility(View.VISIBLE);
          drawViewLayout.setVisibility(View.VISIBLE);
          // The pickers are emptied before refilling, so reopening the draw tool does not add a
          // second set.
          if (drawStrokeItems.size() > 0)
          {
            drawStrokeItems.clear();
            drawStrokeLayout.removeAllViews();
          }
          if (drawColorItems.size() > 0)
          {
            drawColorItems.clear();
            drawColorLayout.removeAllViews();
          }
          // Stroke entries use the EditorResources.colors icons and colour entries the colorIds
          // icons. The wrapper, not the image inside it, takes the click and carries the index
          // tag.
          for (int strokeIndex = 0; strokeIndex < EditorResources.colors.length; strokeIndex++)
          {
            LinearLayout wrapper = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              EditorResources.dpToPx(56), LinearLayout.LayoutParams.MATCH_PARENT);
            wrapper.setGravity(Gravity.CENTER);
            wrapper.setLayoutParams(params);
            ImageView itemButton = new ImageView(this);
            itemButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            
            itemButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            itemButton.setImageResource(EditorResources.colors[strokeIndex]);
            wrapper.setOnClickListener(this);
            wrapper.setTag("" + strokeIndex);
            wrapper.addView(itemButton);
            drawStrokeItems.add(wrapper);
            drawStrokeLayout.addView(wrapper);
          }
          for (int colorIndex = 0; colorIndex < EditorResources.colorIds.length; colorIndex++)
          {
            LinearLayout wrapper = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              EditorResources.dpToPx(56), LinearLayout.LayoutParams.MATCH_PARENT);
            wrapper.setGravity(Gravity.CENTER);
            wrapper.setLayoutParams(params);
            ImageView itemButton = new ImageView(this);
            itemButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            
            itemButton.setImageResource(EditorResources.colorIds[colorIndex]);
            itemButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            wrapper.setOnClickListener(this);
            wrapper.addView(itemButton);
            wrapper.setTag("" + colorIndex);
            drawColorItems.add(wrapper);
            drawColorLayout.addView(wrapper);
          }
          EditorResources.selectedBitmap = currentBitmap;
          // Only one DrawView lives in drawViewLayout: any earlier one is removed and its cache
          // freed before the new one is added.
          if (drawView != null)
          {
            drawViewLayout.removeAllViews();
            drawView.destroyDrawingCache();
          }
          drawView = new DrawView(this, 0);
          drawView.setDrawingCacheEnabled(true);
          drawViewLayout.addView(drawView);
          
          break;
        case 10: 
          headerText.setText("Edit Text");
          thumbLayout.setVisibility(View.GONE);
          textLayout.setVisibility(View.VISIBLE);
          drawViewLayout.setVisibility(View.VISIBLE);
          EditorResources.selectedBitmap = currentBitmap;
          // When an earlier overlay exists, removeAllViews empties drawViewLayout completely, so
          // any DrawView left in it goes as well.
          if (textOverlay != null)
          {
            drawViewLayout.removeAllViews();
            textOverlay.destroyDrawingCache();
          }
          textOverlay = new TextOverlayView(this);
          textOverlay.setDrawingCacheEnabled(true);
          drawViewLayout.addView(textOverlay);
          
          break;
        case 13: 
          headerText.setText("Focus");
          thumbLayout.setVisibility(View.GONE);
          focusLayout.setVisibility(View.VISIBLE);
          focusContainer.setVisibility(View.VISIBLE);
          
          // Snapshot of the frame taken before the focus overlay goes on; leaveMode clears it on
          // revert.
          EditorResources.originalBitmap = captureEditorBitmap();
          
          // The shared gesture matrix restarts from identity, so onTouch's drag, pinch and rotate
          // begin untransformed.
          EffectState.matrix.reset();
          
          break;
        case 2: 
          headerText.setText("Orientation");
          thumbLayout.setVisibility(View.GONE);
          rotateLayout.setVisibility(View.VISIBLE);
          orientationActive = true;
          rotateHelper = new BitmapTransforms(this);
          
          photoView.setVisibility(View.GONE);
          supportLayout.setVisibility(View.VISIBLE);
          
          orientationFresh = true;
          EditorResources.selectedBitmap = currentBitmap;
          AnimationUtils.loadAnimation(this, R.anim.r_left);
          
          // The pairs start at their initial values, so the first rotate runs 0 to 90 or 0 to -90
          // and the first flip runs 1 to -1.
          rotateFrom = 0.0F;
          rotateTo = 90.0F;
          flipFromY = 1.0F;
          flipToY = -1.0F;
          flipFromX = 1.0F;
          flipToX = -1.0F;
          
          supportView.setImageBitmap(currentBitmap);
          EditorResources.selectedBitmap = currentBitmap;
          
          break;
        case 0: 
          headerText.setText("Effect");
          thumbLayout.setVisibility(View.GONE);
          resultThumbLayout.setVisibility(View.VISIBLE);
          // ThumbnailUtils.extractThumbnail centre-crops and scales currentBitmap to 100x100,
          // which keeps the effect previews cheap. effectThumbs must be set before EffectThumbTask
          // starts, because its worker reads it.
          effectThumbs = new PhotoFilterEffects(getApplicationContext(), 
            ThumbnailUtils.extractThumbnail(currentBitmap, 100, 100));
          
          new EffectThumbTask(null).execute(new Void[0]);
          // Snapshot taken now, so committing with no effect picked stores the current frame.
          EditorResources.selectedBitmap = captureEditorBitmap();
          
          break;
        case 4: 
          // Relies on the seek bar maximum being 100; leaveMode restores it after saturation has
          // raised it to 512.
          headerText.setText("Contrast");
          // 50 is the midpoint of the default 0..100 range: contrast level 0, a factor of 1.
          contrastSeekBar.setProgress(50);
          thumbLayout.setVisibility(View.GONE);
          contrastLayout.setVisibility(View.VISIBLE);
          EditorResources.selectedBitmap = currentBitmap;
          
          // A new FilterProcessor is made each time the tool opens; applyAdjustment reads its
          // sourceBitmap.
          filterProcessor = new FilterProcessor(this);
          
          break;
        case 5: 
          headerText.setText("Saturation");
          thumbLayout.setVisibility(View.GONE);
          contrastLayout.setVisibility(View.VISIBLE);
          EditorResources.selectedBitmap = currentBitmap;
          // Saturation reuses the slider with a 0..512 range. It starts at the midpoint 256, which
          // applyAdjustment treats as unchanged.
          contrastSeekBar.setMax(512);
          contrastSeekBar.setProgress(256);
          
          filterProcessor = new FilterProcessor(this);
          
          break;
        case 1: 
          headerText.setText("Crop");
          thumbLayout.setVisibility(View.GONE);
          cropLayout.setVisibility(View.VISIBLE);
          
          DisplayMetrics displayMetrics = new DisplayMetrics();
          getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
          
          // currentBitmap is scaled to exactly the display's pixel width and height before it is
          // shown.
          Bitmap originalScaled = Bitmap.createScaledBitmap(currentBitmap, 
            displayMetrics.widthPixels, displayMetrics.heightPixels, true);
          
          EditorResources.selectedBitmap = originalScaled;
          // The crop view works on a frame snapshot taken after selectedBitmap changes;
          // currentBitmap stays until the crop is applied.
          cropView.setImageBitmap(captureEditorBitmap());
          cropView.setVisibility(View.VISIBLE);
          // The ratio buttons are cleared and rebuilt each time the tool opens, and each is tagged
          // with its position for onClick's lookup.
          if (cropRatioItems.size() > 0)
          {
            cropRatioItems.clear();
            cropRatioLayout.removeAllViews();
          }
          for (int ratioIndex = 0; ratioIndex < EditorResources.ratioIcons.length; ratioIndex++)
          {
            LinearLayout wrapper = new LinearLayout(this);
            
            LinearLayout.LayoutParams params = 
              new LinearLayout.LayoutParams(
              EditorResources.dpToPx(76), 
              EditorResources.dpToPx(56));
            wrapper.setGravity(Gravity.CENTER);
            wrapper.setLayoutParams(params);
            ImageView itemButton = new ImageView(this);
            
            itemButton.setScaleType(ImageView.ScaleType.FIT_XY);
            itemButton.setImageResource(EditorResources.ratioIcons[ratioIndex]);
            
            itemButton.setLayoutParams(
              new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            wrapper.addView(itemButton);
            cropRatioItems.add(wrapper);
            wrapper.setOnClickListener(this);
            wrapper.setTag("" + ratioIndex);
            cropRatioLayout.addView(wrapper);
          }
          break;
        case 3: 
          
          headerText.setText("Brightness");
          // Brightness shares the slider panel with contrast. The level that reaches
          // applyAdjustment runs from -50 to 50 and is added directly to each channel.
          contrastSeekBar.setProgress(50);
          thumbLayout.setVisibility(View.GONE);
          contrastLayout.setVisibility(View.VISIBLE);
          EditorResources.selectedBitmap = currentBitmap;
          
          filterProcessor = new FilterProcessor(this);
        }
        // Returning here keeps tool buttons away from the tag-based picker checks below.
        return;
      }
    }
    // A missing or non-numeric tag leaves index at 0. The identity checks below then reject any
    // view that is not the picker at that index, so untagged buttons such as rotate and flip pass
    // through to the id checks.
    index = 0;
    try
    {
      if (view.getTag() != null) {
        index = Integer.parseInt(view.getTag() + "");
      }
    }
    catch (Exception e)
    {
      index = 0;
    }
    // Tags repeat across pickers: crop ratio 2 and stroke 2 both carry "2". Identity against the
    // list entry decides which picker was hit.
    if (index < cropRatioItems.size())
    {
      if (view == cropRatioItems.get(index)) {
        for (int i = 0; i < cropRatioItems.size(); i++) {
          if (index == i)
          {
            // Position 0 frees the crop box, 1 locks it square, and 2 to 7 lock it to width:height
            // ratios. A position past 7 only moves the highlight.
            switch (i)
            {
            case 0: 
              cropView.setFixedAspectRatio(false);
              break;
            case 1: 
              cropView.setFixedAspectRatio(true);
              cropView.setAspectRatio(10, 10);
              break;
            case 2: 
              cropView.setFixedAspectRatio(true);
              cropView.setAspectRatio(2, 3);
              break;
            case 3: 
              cropView.setFixedAspectRatio(true);
              cropView.setAspectRatio(3, 2);
              break;
            case 4: 
              cropView.setFixedAspectRatio(true);
              cropView.setAspectRatio(3, 4);
              break;
            case 5: 
              cropView.setFixedAspectRatio(true);
              cropView.setAspectRatio(3, 5);
              break;
            case 6: 
              cropView.setFixedAspectRatio(true);
              cropView.setAspectRatio(4, 5);
              break;
            case 7: 
              cropView.setFixedAspectRatio(true);
              cropView.setAspectRatio(4, 5);
            }
            // Highlights the chosen entry with black at alpha 0x44, about 27% opacity, and clears
            // the highlight on the others.
            cropRatioItems.get(i).setBackgroundColor(Color.parseColor("#44000000"));
          }
          else
          {
            cropRatioItems.get(i).setBackgroundColor(Color.TRANSPARENT);
          }
        }
      }
    }
    if (index < drawStrokeItems.size())
    {
      if (view == drawStrokeItems.get(index)) {
        for (int i = 0; i < drawStrokeItems.size(); i++) {
          if (index == i)
          {
            // drawView is non-null here, because stroke and colour wrappers are built only by the
            // draw tool, which also creates it.
            drawView.setStroke(i);
            drawStrokeItems.get(i).setBackgroundColor(Color.parseColor("#44000000"));
          }
          else
          {
            drawStrokeItems.get(i).setBackgroundColor(Color.TRANSPARENT);
          }
        }
      }
    }
    if (index < drawColorItems.size())
    {
      if (view == drawColorItems.get(index)) {
        for (int i = 0; i < drawColorItems.size(); i++) {
          if (index == i)
          {
            drawView.setPaintColor(i);
            drawColorItems.get(i).setBackgroundColor(Color.parseColor("#44000000"));
          }
          else
          {
            drawColorItems.get(i).setBackgroundColor(Color.TRANSPARENT);
          }
        }
      }
    }
    Bitmap transformed;
    // Each rotate or flip branch produces the transformed bitmap in "transformed". Views that are
    // none of these four return early, leaving selectedBitmap untouched.
    if (view.getId() == R.id.btnRotateLeft)
    {
      // Coming from the flip preview, the rotate preview is shown again with selectedBitmap, which
      // the flip branch last wrote, and the angles restart at 0 and 90.
      orientationFresh = false;
      if (flipShown == true)
      {
        supportLayout.setVisibility(View.VISIBLE);
        secondSupportLayout.setVisibility(View.GONE);
        supportView.setImageBitmap(EditorResources.selectedBitmap);
        secondSupportView.setImageBitmap(null);
        flipShown = false;
        rotateFrom = 0.0F;
        rotateTo = 90.0F;
      }
      // Animates from the shown angle to 90 degrees less. From 0/90 the pair becomes -90/0 and the
      // animation runs 0 to -90; fill-after holds the view at -90 until the next rotation.
      rotateFrom -= 90.0F;
      rotateTo -= 90.0F;
      RotateAnimation anim = new RotateAnimation(rotateTo, rotateFrom, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 
        0.5F);
      anim.setDuration(300L);
      anim.setFillAfter(true);
      anim.setFillEnabled(true);
      supportView.startAnimation(anim);
      transformed = BitmapTransforms.rotateBitmap(2);
    }
    else if (view.getId() == R.id.btnRotateRight)
    {
      orientationFresh = false;
      if (flipShown == true)
      {
        supportLayout.setVisibility(View.VISIBLE);
        secondSupportLayout.setVisibility(View.GONE);
        supportView.setImageBitmap(EditorResources.selectedBitmap);
        secondSupportView.setImageBitmap(null);
        flipShown = false;
        rotateFrom = 0.0F;
        rotateTo = 90.0F;
      }
      // Animates rotateFrom to rotateTo, then advances both by 90. From 0/90 the view turns 0 to
      // 90 and the pair becomes 90/180, ready for the next turn from 90 to 180.
      RotateAnimation anim = new RotateAnimation(rotateFrom, rotateTo, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 
        0.5F);
      anim.setDuration(300L);
      anim.setFillAfter(true);
      
      rotateFrom += 90.0F;
      rotateTo = (rotateFrom + 90.0F);
      anim.setFillEnabled(true);
      supportView.startAnimation(anim);
      transformed = BitmapTransforms.rotateBitmap(1);
    }
    else if (view.getId() == R.id.btnFlipHorizantal)
    {
      // The first flip of a session, or the first flip after a rotation, switches to the flip
      // preview showing selectedBitmap and resets both scale pairs to 1 and -1.
      if ((flipShown != true) || (orientationFresh == true))
      {
        secondSupportLayout.setVisibility(View.VISIBLE);
        supportLayout.setVisibility(View.GONE);
        secondSupportView.setImageBitmap(EditorResources.selectedBitmap);
        supportView.setImageBitmap(null);
        orientationFresh = false;
        flipShown = true;
        flipFromX = 1.0F;
        flipToX = -1.0F;
        flipFromY = 1.0F;
        flipToY = -1.0F;
      }
      // The Y range runs from flipFromY to -flipToY. That equals flipFromY while the pair holds
      // opposite values, so a horizontal flip keeps any vertical mirroring: from unflipped, X runs
      // 1 to -1 while Y stays at 1.
      ScaleAnimation anim = new ScaleAnimation(flipFromX, flipToX, flipFromY, 
        -flipToY, ScaleAnimation.RELATIVE_TO_SELF, 
        0.5F, ScaleAnimation.RELATIVE_TO_SELF, 
        0.5F);
      
      anim.setDuration(500L);
      anim.setFillAfter(true);
      anim.setFillEnabled(true);
      secondSupportLayout.startAnimation(anim);
      secondSupportLayout.setSaveEnabled(true);
      // swap the horizontal scale bounds for the next flip
      swapX = flipToX;
      flipToX = flipFromX;
      flipFromX = swapX;
      transformed = rotateHelper.mirrorBitmap(2);
    }
    else if (view.getId() == R.id.btnFlipVertical)
    {
      if ((flipShown != true) || (orientationFresh == true))
      {
        secondSupportLayout.setVisibility(View.VISIBLE);
        supportLayout.setVisibility(View.GONE);
        secondSupportView.setImageBitmap(EditorResources.selectedBitmap);
        supportView.setImageBitmap(null);
        orientationFresh = false;
        flipShown = true;
        flipFromX = 1.0F;
        flipToX = -1.0F;
        flipFromY = 1.0F;
        flipToY = -1.0F;
      }
      // Mirror of the horizontal case: X stays at flipFromX while Y runs flipFromY to flipToY. The
      // Y pair is then swapped, so a second vertical flip runs -1 back to 1.
      ScaleAnimation anim = new ScaleAnimation(flipFromX, -flipToX, 
        flipFromY, flipToY, ScaleAnimation.RELATIVE_TO_SELF, 
        0.5F, ScaleAnimation.RELATIVE_TO_SELF, 
        0.5F);
      
      anim.setDuration(500L);
      anim.setFillAfter(true);
      anim.setFillEnabled(true);
      secondSupportLayout.startAnimation(anim);
      secondSupportLayout.setSaveEnabled(true);
      // swap the vertical scale bounds for the next flip
      swapY = flipToY;
      flipToY = flipFromY;
      flipFromY = swapY;
      transformed = rotateHelper.mirrorBitmap(1);
    }
    else
    {
      return;
    }
    // Reached only after a rotate or flip. leaveMode commits this value when orientation mode
    // closes with committing set.
    EditorResources.selectedBitmap = transformed;
  }
  
  /**
   * Runs on a background thread from AdjustTask. The result goes into
   * EditorResources.selectedBitmap, not a return value. Which filter is applied depends on mode,
   * and level is the seek bar progress, less 50 for brightness and contrast.
   */
  @SuppressWarnings("deprecation")
public void applyAdjustment(int level)
  {
    int width;
    int height;
    int red;
    int green;
    switch (mode)
    {
    // Brightness adds level to each colour channel, clamps to 0..255 and keeps alpha; level 30
    // turns (240, 100, 10) into (255, 130, 40). Every pixel goes through getPixel and setPixel, so
    // the time grows with the bitmap's area.
    case 3: 
      width = filterProcessor.sourceBitmap.getWidth();
      height = filterProcessor.sourceBitmap.getHeight();
      Bitmap edited = Bitmap.createBitmap(width, height, 
        filterProcessor.sourceBitmap.getConfig());
      for (int x = 0; x < width; x++) {
        for (int y = 0; y < height; y++)
        {
          int pixel = filterProcessor.sourceBitmap.getPixel(x, y);
          int alpha = Color.alpha(pixel);
          red = Color.red(pixel);
          green = Color.green(pixel);
          int blue = Color.blue(pixel);
          
          int newRed = red + level;
          if (newRed > 255)
          {
            newRed = 255;
          }
          else if (newRed < 0)
          {
            newRed = 0;
          }
          int newGreen = green + level;
          if (newGreen > 255)
          {
            newGreen = 255;
          }
          else if (newGreen < 0)
          {
            newGreen = 0;
          }
          int newBlue = blue + level;
          if (newBlue > 255)
          {
            newBlue = 255;
          }
          else if (newBlue < 0)
          {
            newBlue = 0;
          }
          pixel = Color.argb(alpha, newRed, newGreen, newBlue);
          edited.setPixel(x, y, pixel);
        }
      }
      EditorResources.selectedBitmap = edited;
      
      break;
    // Contrast turns a level of -50..50 into a factor ((100 + level) / 100)^2, from 0.25 to 2.25,
    // which stretches each channel around mid-grey 0.5.
    case 4: 
      double contrast = level;
      
      Bitmap original = filterProcessor.sourceBitmap;
      width = original.getWidth();
      height = original.getHeight();
      Bitmap resultFinal = Bitmap.createBitmap(width, height, 
        original.getConfig());
      Canvas c = new Canvas();
      c.setBitmap(resultFinal);
      
      c.drawBitmap(original, 0.0F, 0.0F, new Paint(-16777216));
      
      // For example, level 20 gives 1.2^2 = 1.44, and red 200 maps to ((200/255 - 0.5) * 1.44 +
      // 0.5) * 255 ≈ 231.9, truncated to 231.
      contrast = Math.pow((100.0D + contrast) / 100.0D, 2.0D);
      
      int colorRed;
      int colorGreen;
      for (int x = 0; x < width; x++) {
        for (int y = 0; y < height; y++)
        {
          int pixel = original.getPixel(x, y);
          int alpha = Color.alpha(pixel);
          red = Color.red(pixel);
          
          double pixelRed = red / 255.0D;
          pixelRed -= 0.5D;
          pixelRed *= contrast;
          pixelRed += 0.5D;
          pixelRed *= 255.0D;
          
          // The int cast truncates toward zero, and results outside 0..255 are clamped.
          colorRed = (int)pixelRed;
          if (colorRed < 0) {
            colorRed = 0;
          }
          if (colorRed > 255) {
            colorRed = 255;
          }
          green = Color.green(pixel);
          
          double pixelGreen = green / 255.0D;
          pixelGreen -= 0.5D;
          pixelGreen *= contrast;
          pixelGreen += 0.5D;
          pixelGreen *= 255.0D;
          
          colorGreen = (int)pixelGreen;
          if (colorGreen < 0) {
            colorGreen = 0;
          }
          if (colorGreen > 255) {
            colorGreen = 255;
          }
          int blue = Color.blue(pixel);
          
          double pixelBlue = blue / 255.0D;
          pixelBlue -= 0.5D;
          pixelBlue *= contrast;
          pixelBlue += 0.5D;
          pixelBlue *= 255.0D;
          
          int colorBlue = (int)pixelBlue;
          if (colorBlue < 0) {
            colorBlue = 0;
          }
          if (colorBlue > 255) {
            colorBlue = 255;
          }
          int pixelColor = Color.argb(alpha, colorRed, colorGreen, colorBlue);
          resultFinal.setPixel(x, y, pixelColor);
        }
      }
      EditorResources.selectedBitmap = resultFinal;
      break;
    // Receives the raw progress. Below 45 and above 55 it calls adjustColor with integer-divided
    // arguments: level 40 gives 20 and 5, level 80 gives 20. From 45 to 55 it returns without
    // touching selectedBitmap, and AdjustTask then shows currentBitmap instead.
    case 6: 
      Bitmap toned = null;
      if (level < 45) {
        toned = filterProcessor.adjustColor(3, level / 2, level / 8, 1.0D);
      } else if (level > 55) {
        toned = filterProcessor.adjustColor(3, 1.0D, 1.0D, level / 4);
      } else {
        return;
      }
      EditorResources.selectedBitmap = toned;
      
      break;
    // level/256 feeds ColorMatrix.setSaturation, so 256 leaves colours as they are, 0 gives
    // greyscale and 512 doubles saturation. A single filtered drawBitmap handles the whole image.
    case 5: 
      Bitmap source = filterProcessor.sourceBitmap;
      width = source.getWidth();
      
      height = source.getHeight();
      Bitmap saturated = Bitmap.createBitmap(width, height, 
        Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(saturated);
      Paint paint = new Paint();
      ColorMatrix colorMatrix = new ColorMatrix();
      float saturation = level / 256.0F;
      colorMatrix.setSaturation(saturation);
      
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
      paint.setColorFilter(filter);
      
      canvas.drawBitmap(source, 0.0F, 0.0F, paint);
      
      EditorResources.selectedBitmap = saturated;
      
      break;
    // Passes the raw progress to FilterProcessor.applyTempered.
    case 7: 
      Bitmap tempered = filterProcessor.applyTempered(level);
      EditorResources.selectedBitmap = tempered;
      
      break;
    default: 
      break;
    }
  }
  
  /**
   * Takes a frame snapshot on the UI thread in onPreExecute and passes it through the worker
   * untouched. When it finishes, it replaces effectThumbs with a PhotoFilterEffects built from
   * that snapshot. EffectThumbTask starts it after its loop has queued every thumbnail.
   */
  class BaseThumbTask
    extends AsyncTask<Void, Void, Bitmap>
  {
    public Bitmap sample;

    public BaseThumbTask() {}
    
    @Override
    public void onPreExecute()
    {
      // The frame is drawn on the UI thread; the worker only hands the snapshot on.
      sample = RewriteEditor.captureEditorBitmap();
    }

    @Override
    public Bitmap doInBackground(Void... voids)
    {
      return sample;
    }
    
    @Override
    public void onPostExecute(Bitmap result)
    {
      effectThumbs = new PhotoFilterEffects(getApplicationContext(), 
        result);
    }
  }
  
  /**
   * Runs applyAdjustment(level) on a worker thread behind a non-cancelable "Processing..." dialog,
   * then shows the result. doInBackground returns null because applyAdjustment leaves its output
   * in EditorResources.selectedBitmap, which onPostExecute reads. Each execution builds its own
   * dialog.
   */
  private class AdjustTask
    extends AsyncTask<Void, Void, Bitmap>
  {
    public int level;
    public ProgressDialog dialog = null;
    
    public AdjustTask(int level)
    {
      this.level = level;
    }
    
    @Override
    @SuppressWarnings("deprecation")
	public void onPreExecute()
    {
      if (dialog == null)
      {
        dialog = new ProgressDialog(RewriteEditor.this);
        dialog.setMessage("Processing...");
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
      }
      dialog.show();
    }
    
    @Override
    public Bitmap doInBackground(Void... voids)
    {
      applyAdjustment(level);
      return null;
    }
    
    @Override
    @SuppressWarnings("deprecation")
	public void onPostExecute(Bitmap bmp)
    {
      // This is the band in which applyAdjustment left selectedBitmap alone for mode 6, so the
      // committed image is shown instead of whatever selectedBitmap held.
      if ((mode == 6) && (
        (level >= 45) && (level <= 55))) {
        photoView.setImageBitmap(currentBitmap);
      } else {
        photoView.setImageBitmap(EditorResources.selectedBitmap);
      }
      if (dialog.isShowing())
      {
        // A dialog's context is a theme wrapper around the activity, so the base context is
        // unwrapped to check whether that activity is finishing.
        Context context = ((ContextWrapper)dialog.getContext())
          .getBaseContext();
        // only dismiss while the owning activity is still alive
        if (!(context instanceof Activity) || 
          !((Activity)context).isFinishing()) {
          dialog.dismiss();
        }
      }
    }
  }
  
  /**
   * Renders effect previews on a worker thread and posts each bitmap, with its index, to the UI
   * thread through ThumbnailTask; it then starts BaseThumbTask. effectThumbs must be set before
   * execute, as onClick does.
   */
  public class EffectThumbTask
    extends AsyncTask<Void, Integer, Boolean>
  {
    /**
     * Gives code that holds this task, such as the ThumbnailTask built below, access to the outer
     * activity.
     */
    public final RewriteEditor editor = RewriteEditor.this;

    /**
     * The listener argument is ignored; onClick passes null.
     */
    public EffectThumbTask(BackPressListener listener) {}
    
    @Override
    public void onPreExecute() {}
    
    @Override
    public Boolean doInBackground(Void... params)
    {
      // Requests effect indices 0 to 14 in order, and hands each result to the UI thread together
      // with its index.
      for (int i = 0; i < 15; i++)
      {
        final Bitmap resultBitmap = effectThumbs.applyEffect(i);
        
        runOnUiThread(new ThumbnailTask(this, resultBitmap, i));
      }
      return true;
    }
    
    @Override
    public void onPostExecute(Boolean result)
    {
      new BaseThumbTask().execute(new Void[0]);
    }
  }

  /**
   * Closes the open tool: it hides the tool's panel and brings back the tool strip, then commits
   * or reverts, and finally sets mode to 99. With no tool open (mode 99) it finishes the activity
   * with RESULT_CANCELED. onBackPressed calls it.
   */
  public void leaveMode() {
	    headerText.setText("Edit Photo");
	    switch (mode) {
	    case 0: 
	      thumbLayout.setVisibility(View.VISIBLE);
	      resultThumbLayout.setVisibility(View.GONE);
	      // Result thumbnails are dropped from both the list and the layout.
	      resultItems.clear();
	      resultListLayout.removeAllViews();
	      focusLayout.setVisibility(View.GONE);
	      break;
	    case 1: 
	      thumbLayout.setVisibility(View.VISIBLE);
	      cropLayout.setVisibility(View.GONE);
	      cropView.setVisibility(View.GONE);
	      cropRatioItems.clear();
	      cropRatioLayout.removeAllViews();
	      break;
	    case 2: 
	      thumbLayout.setVisibility(View.VISIBLE);
	      rotateLayout.setVisibility(View.GONE);
	      // The rotate and flip previews are hidden further down, in the orientationActive
	      // branches.
	      photoView.setVisibility(View.VISIBLE);
	      break;
	    // These modes share the slider panel.
	    case 3: 
	    case 4: 
	    case 6: 
	    case 7: 
	      thumbLayout.setVisibility(View.VISIBLE);
	      contrastLayout.setVisibility(View.GONE);
	      break;
	    case 5: 
	      thumbLayout.setVisibility(View.VISIBLE);
	      contrastLayout.setVisibility(View.GONE);
	      // Saturation raised the maximum to 512. Restoring 100 gives brightness and contrast
	      // their 0..100 range again, with 50 in the middle.
	      contrastSeekBar.setMax(100);
	      break;
	    case 8: 
	      thumbLayout.setVisibility(View.VISIBLE);
	      drawLayout.setVisibility(View.GONE);
	      drawStrokeLayout.removeAllViews();
	      drawColorLayout.removeAllViews();
	      drawColorItems.clear();
	      drawStrokeItems.clear();
	      break;
	    case 99: 
	      // With no tool open, back means leave the editor.
	      setResult(Activity.RESULT_CANCELED);
	      finish();
	      break;
	    case 10: 
	      thumbLayout.setVisibility(View.VISIBLE);
	      textLayout.setVisibility(View.GONE);
	      applyTextButton.setVisibility(View.GONE);
	      cancelTextButton.setVisibility(View.GONE);
	      textWorkLayout.setVisibility(View.GONE);
	      textPanelLayout.setVisibility(View.GONE);
	      fontLayout.setVisibility(View.GONE);
	      
	      // Hides the soft keyboard that the text input may have opened.
	      InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	      imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
	      break;
	    case 13: 
	      thumbLayout.setVisibility(View.VISIBLE);
	      focusLayout.setVisibility(View.GONE);
	      focusContainer.setVisibility(View.GONE);
	    }
	    // Commit: the open tool's output becomes currentBitmap.
	    if (committing)
	    {
	      // Clears the previews and runs animations that change nothing (rotate 0 to 0, scale 1 to
	      // 1) with fill-after. These replace the transforms the previews kept, so the next
	      // orientation session starts upright and unflipped.
	      if (orientationActive)
	      {
	        photoView.setImageBitmap(null);
	        
	        supportView.setImageBitmap(null);
	        secondSupportView.setImageBitmap(null);
	        
	        supportLayout.setVisibility(View.GONE);
	        secondSupportLayout.setVisibility(View.GONE);
	        orientationActive = false;
	        
	        RotateAnimation rotateReset = new RotateAnimation(0.0F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 
	          0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
	        rotateReset.setDuration(300L);
	        rotateReset.setFillAfter(true);
	        rotateReset.setFillEnabled(true);
	        supportView.startAnimation(rotateReset);
	        
	        ScaleAnimation scaleReset = new ScaleAnimation(1.0F, 1.0F, 1.0F, 
	          1.0F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
	        scaleReset.setDuration(500L);
	        scaleReset.setFillAfter(true);
	        scaleReset.setFillEnabled(true);
	        secondSupportLayout.startAnimation(scaleReset);
	      }
	      switch (mode)
	      {
	      case 1: 
	        try
	        {
	          // If cropping throws, the trace is printed and selectedBitmap keeps the
	          // display-sized copy set when the crop tool opened, and that copy is then committed.
	          Bitmap cropped = cropView.getCroppedImage();
	          EditorResources.selectedBitmap = cropped;
	        }
	        catch (Exception e)
	        {
	          e.printStackTrace();
	        }
	        break;
	      case 8: 
	      case 9: 
	        // The frame is captured while the drawing is still attached, so the strokes end up in
	        // the committed bitmap; removing the view first would lose them.
	        EditorResources.selectedBitmap = captureEditorBitmap();
	        drawViewLayout.setVisibility(View.GONE);
	        if (drawView != null)
	        {
	          drawView.destroyDrawingCache();
	          drawViewLayout.removeAllViews();
	        }
	        break;
	      case 10: 
	        if (textOverlay != null) {
	          // The order matters: finishEditing, then the capture, then removal, so the snapshot
	          // is taken with the overlay still in the frame.
	          textOverlay.finishEditing();
	        }
	        EditorResources.selectedBitmap = captureEditorBitmap();
	        if (textOverlay != null)
	        {
	          textOverlay.destroyDrawingCache();
	          drawViewLayout.removeAllViews();
	        }
	        drawViewLayout.setVisibility(View.GONE);
	        
	        break;
	      // As with draw and text, the overlay is prepared and captured into selectedBitmap, and
	      // only then removed from editorFrame.
	      case 13: 
	        if (focusView != null) {
	          focusView.sethideRect(true);
	        }
	        EditorResources.selectedBitmap = captureEditorBitmap();
	        editorFrame.removeView(focusView);
	      }
	      // Modes without a case above (effect, orientation and the slider tools) commit whatever
	      // selectedBitmap their tool last wrote. A null selectedBitmap leaves currentBitmap in
	      // place.
	      Bitmap finalBitmap = EditorResources.selectedBitmap;
	      if (finalBitmap == null)
	      {
	        photoView.setImageBitmap(currentBitmap);
	      }
	      else
	      {
	        photoView.setImageBitmap(finalBitmap);
	        currentBitmap = null;
	        currentBitmap = EditorResources.selectedBitmap;
	      }
	      committing = false;
	    }
	    else
	    {
	      // Revert: the previews are dropped and both photoView and selectedBitmap go back to
	      // currentBitmap, discarding any filter, crop or rotation.
	      if (orientationActive)
	      {
	        supportView.setImageBitmap(null);
	        secondSupportView.setImageBitmap(null);
	        
	        supportLayout.setVisibility(View.GONE);
	        secondSupportLayout.setVisibility(View.GONE);
	        orientationActive = false;
	        
	        RotateAnimation rotateReset = new RotateAnimation(0.0F, 0.0F, RotateAnimation.RELATIVE_TO_SELF, 
	          0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
	        rotateReset.setDuration(300L);
	        rotateReset.setFillAfter(true);
	        rotateReset.setFillEnabled(true);
	        supportView.startAnimation(rotateReset);
	        
	        ScaleAnimation scaleReset = new ScaleAnimation(1.0F, 1.0F, 1.0F, 
	          1.0F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
	        scaleReset.setDuration(500L);
	        scaleReset.setFillAfter(true);
	        scaleReset.setFillEnabled(true);
	        secondSupportLayout.startAnimation(scaleReset);
	        supportLayout.setVisibility(View.GONE);
	      }
	      photoView.setImageBitmap(currentBitmap);
	      EditorResources.selectedBitmap = currentBitmap;
	      // The focus snapshot is cleared here; the commit branch leaves it set.
	      EditorResources.originalBitmap = null;
	      // Overlays are removed without being captured, so their content is lost.
	      switch (mode)
	      {
	      case 10: 
	        drawViewLayout.setVisibility(View.GONE);
	        if (textOverlay != null)
	        {
	          textOverlay.destroyDrawingCache();
	          drawViewLayout.removeAllViews();
	        }
	        break;
	      case 13: 
	        editorFrame.removeView(focusView);
	        break;
	      case 8: 
	      case 9: 
	        drawViewLayout.setVisibility(View.GONE);
	        if (drawView != null)
	        {
	          drawView.destroyDrawingCache();
	          drawViewLayout.removeAllViews();
	        }
	        break;
	      }
	    }
	    // With mode back at 99, the next back press leaves the editor.
	    mode = 99;
	  }
  
  /**
   * FileOutputStream overwrites any file already at outputPath. A null outputPath or currentBitmap
   * throws inside the try and so ends in the catch.
   */
  public final void saveBitmap()
  {
    try
    {
      File file = new File(outputPath);
      // outputUri holds the plain path with no scheme. It is set before writing, and the catch
      // resets it to null.
      outputUri = Uri.parse(file.getPath());
      FileOutputStream stream = new FileOutputStream(file);
      // Written as JPEG at quality 70. A failure is told to the user and leaves outputUri null.
      try
      {
        currentBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        stream.flush();
      }
      finally
      {
        // Closing in finally releases the file even when compress or flush throws.
        stream.close();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      outputUri = null;
      Toast.makeText(this, "Photo could not be saved.", Toast.LENGTH_SHORT).show();
    }
  }
  
  @Override
  public void onStop()
  {
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onStop();
  }
  
  /**
   * Recycles the bitmaps held by this activity and by the static EditorResources fields, then
   * clears Universal Image Loader's memory and disk caches. After a commit, currentBitmap and
   * selectedBitmap can be the same object.
   */
  @Override
  public void onDestroy()
  {
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onDestroy();
    if (currentBitmap != null) {
      currentBitmap.recycle();
    }
    if (EditorResources.originalBitmap != null) {
      EditorResources.originalBitmap.recycle();
    }
    if (EditorResources.selectedBitmap != null) {
      EditorResources.selectedBitmap.recycle();
    }
    if (imageLoader != null)
    {
      imageLoader.clearMemoryCache();
      imageLoader.clearDiskCache();
    }
  }
  
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {}
  
  /**
   * Buzzes on every progress step, including the setProgress calls in onClick, because fromUser is
   * not checked.
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    vibrator.vibrate(vibratePattern, -1);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
  }
  
  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
    // The filter runs only when the thumb is released, not on every progress change, because each
    // pass walks every pixel. Brightness and contrast count from the bar's middle, 50, so below
    // it darkens or softens.
    new AdjustTask(mode == 3 || mode == 4 ? seekBar.getProgress() - 50 : seekBar.getProgress()).execute(new Void[0]);
  }
  
  /**
   * Back never falls through to the default behaviour; leaveMode decides between closing a tool
   * and finishing.
   */
  @Override
  public void onBackPressed()
  {
    leaveMode();
  }
  
  /**
   * Moves the focus overlay with gestures while focusView exists: one finger drags, two fingers
   * pinch and rotate. All gesture state lives in the static EffectState, whose matrix is reset
   * when focus mode opens. Events are consumed only while focusView is set.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if (focusView != null)
    {
      focusImageView.setVisibility(View.VISIBLE);
      // Masking drops the pointer index.
      switch (event.getAction() & MotionEvent.ACTION_MASK)
      {
      default: 
        break;
      case MotionEvent.ACTION_DOWN: 
        // A drag starts from a copy of the current matrix. Each move rebuilds from that copy plus
        // the total offset, so offsets never accumulate.
        EffectState.savedMatrix.set(EffectState.matrix);
        EffectState.startPoint.set(event.getX(), event.getY());
        EffectState.touchMode = 1;
        EffectState.lastEvent = null;
        EffectState.overlay.sethideRect(false);
        if (EffectState.handler != null) {
          EffectState.handler.removeCallbacks(EffectState.delayedTask);
        }
        break;
      case MotionEvent.ACTION_POINTER_DOWN: 
        // Pinch mode starts only when the fingers are more than 10 px apart, which keeps the later
        // newDist/oldDistance ratio away from tiny divisors. The midpoint is the average of the
        // two pointers.
        EffectState.oldDistance = EffectState.spacing(event);
        if (EffectState.oldDistance > 10.0F)
        {
          EffectState.savedMatrix.set(EffectState.matrix);
          EffectState.midPoint.set(event.getX(0) + event.getX(1), event.getY(0) + 
            event.getY(1));
          EffectState.midPoint.set(EffectState.midPoint.x / 2.0F, EffectState.midPoint.y / 2.0F);
          EffectState.touchMode = 2;
        }
        // Both pointers' positions are stored as x0, x1, y0, y1, and the starting angle is taken
        // from them; rotation during ACTION_MOVE is measured against this angle.
        EffectState.lastEvent = new float[4];
        EffectState.lastEvent[0] = event.getX(0);
        EffectState.lastEvent[1] = event.getX(1);
        EffectState.lastEvent[2] = event.getY(0);
        EffectState.lastEvent[3] = event.getY(1);
        EffectState.startAngle = EffectState.rotation();
        
        break;
      case MotionEvent.ACTION_UP: 
        EffectState.onTouchUp();
        
        break;
      case MotionEvent.ACTION_MOVE: 
        if (EffectState.touchMode == 1)
        {
          EffectState.matrix.set(EffectState.savedMatrix);
          // For example, a drag that started at (100, 200) and is now at (130, 180) translates the
          // saved matrix by (30, -20).
          float tx = event.getX() - EffectState.startPoint.x;
          float ty = event.getY() - EffectState.startPoint.y;
          
          EffectState.matrix.postTranslate(tx, ty);
        }
        else if (EffectState.touchMode == 2)
        {
          float newDist = EffectState.spacing(event);
          if (newDist > 10.0F)
          {
            EffectState.matrix.set(EffectState.savedMatrix);
            // For example, fingers 100 px apart at pointer-down and 150 px apart now scale the
            // saved matrix by 1.5 around the midpoint.
            float scale = newDist / EffectState.oldDistance;
            EffectState.matrix.postScale(scale, scale, EffectState.midPoint.x, EffectState.midPoint.y);
          }
          if ((EffectState.lastEvent != null) && (event.getPointerCount() == 2))
          {
            // Rotates by the angle change since the second finger went down, around the image
            // centre mapped through the current scale and translation.
            EffectState.currentAngle = EffectState.rotation();
            float newAngle = EffectState.currentAngle - EffectState.startAngle;
            float[] matrixValues = new float[9];
            EffectState.matrix.getValues(matrixValues);
            float x = matrixValues[2];
            float y = matrixValues[5];
            float scalex = matrixValues[0];
            float newX = scalex * (EffectState.image.getWidth() / 2) + x;
            float scaley = matrixValues[0];
            float newY = scaley * (EffectState.image.getHeight() / 2) + y;
            EffectState.matrix.postRotate(newAngle, newX, newY);
          }
        }
        // Matrix values 2 and 5 are the X and Y translation, and 0 and 4 the X and Y scale. The
        // overlay receives the translated origin and the scaled size: scale 1.5, a 200x100 image
        // and translation (40, 60) give setGeometry(40, 60, 300, 150).
        float[] matrixValues = new float[9];
        EffectState.matrix.getValues(matrixValues);
        
        float x = matrixValues[2];
        float y = matrixValues[5];
        float scalex = matrixValues[0] * EffectState.image.getWidth();
        float scaley = matrixValues[4] * EffectState.image.getHeight();
        EffectState.overlay.setGeometry((int)x, (int)y, (int)scalex, (int)scaley);
        
        break;
      case MotionEvent.ACTION_POINTER_UP: 
        // Lifting one of two fingers stops both drag and pinch (touchMode 0) until the next
        // ACTION_DOWN. The case then falls through to the empty cancel and outside cases.
        EffectState.touchMode = 0;
        EffectState.lastEvent = null;
      case MotionEvent.ACTION_CANCEL: 
      case MotionEvent.ACTION_OUTSIDE: 
      }
      // Applied after every event, so the focus image view follows the matrix.
      focusImageView.setImageMatrix(EffectState.matrix);
      return true;
    }
    return false;
  }
}
