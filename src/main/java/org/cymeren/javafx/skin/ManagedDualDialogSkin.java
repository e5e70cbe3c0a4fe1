/*
 * Lays out a dialog that has two pages, or tabs, and a single visible area. Each tab has its own
 * title, content and button bar, and the bars are built from CloseType lists. A hyperlink in the
 * header toggles tab2Visible. switchTab then refills the content box with the visible tab's
 * headline, content and bar, and swaps the title bindings. A button click runs the control's
 * action handler for its CloseType, or, if none is set, asks the screen manager to close the
 * dialog with that type. An optional image sits left or right of the content. The constructor
 * order matters, since layout, style and wiring use the nodes made in initComponents.
 */
package org.cymeren.javafx.skin;

import java.lang.System.Logger.Level;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javafx.collections.MapChangeListener;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.SkinBase;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.JavaFXConstants;
import org.cymeren.javafx.ManagedDualDialog;
import org.cymeren.javafx.SymbolIcon;

//-------------------------------------------------------------------
public class ManagedDualDialogSkin extends SkinBase<ManagedDualDialog> {

	protected static final System.Logger logger = JavaFXConstants.logger;

	private ButtonBar buttons1;
	private ButtonBar buttons2;
	private Label heading;
	private Hyperlink altHeading;
	private HBox headLine;
	private VBox content;
	private ImageView iView;
	private DialogLayout layout;
	private HBox bxContentWithImage;
	/**
	 * These two maps, one per bar, let action wiring and disable changes find a bar's button by
	 * its CloseType.
	 */
	private Map<CloseType, Button> buttonsByType1;
	private Map<CloseType, Button> buttonsByType2;

	//-------------------------------------------------------------------
	@SuppressWarnings("exports")
	public ManagedDualDialogSkin(ManagedDualDialog control) {
		super(control);
		initComponents();
		initLayout();
		initStyle();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		heading = new Label(getSkinnable().getTitle());
		altHeading = new Hyperlink(getSkinnable().getTitle2());
		buttons1 = new ButtonBar();
		buttons2 = new ButtonBar();
		
		buttonsByType1 = new HashMap<>();
		buttonsByType2 = new HashMap<>();
		prepareButtons(buttons1, buttonsByType1, getSkinnable().getButtons());
		prepareButtons(buttons2, buttonsByType2, getSkinnable().getButtons2());
		
		iView = new ImageView();
		iView.setPreserveRatio(true);
		// With the ratio preserved, the image is scaled to 500 px high and its width follows. For
		// example, a 1000x2000 image is shown at 250x500.
		iView.setFitHeight(500);
		
		content = new VBox();
		bxContentWithImage = new HBox(10, content);

		layout = new DialogLayout(bxContentWithImage);
	}

	//-------------------------------------------------------------------
	private void prepareButtons(ButtonBar bar, Map<CloseType, Button> buttonsByType, List<CloseType> list) {
		for (CloseType type : list) {
			Button btn = new Button(JavaFXConstants.getButtonText(type));
			SymbolIcon icon = JavaFXConstants.getButtonIcon(type);
			if (icon!=null)
				btn.setGraphic(icon);
			btn.setUserData(type);
			// Types missing from the control's disabled map start enabled.
			if (getSkinnable().buttonDisabledProperty().get(type)!=null)
				btn.setDisable( getSkinnable().buttonDisabledProperty().get(type) );
			bar.getButtons().add(btn);

			// ButtonData lets ButtonBar order buttons by role. CANCEL and CLOSE share
			// CANCEL_CLOSE; FINISH, QUIT and SAVE share FINISH. An unlisted type is logged but
			// still added and mapped.
			switch (type) {
			case APPLY: ButtonBar.setButtonData(btn, ButtonBar.ButtonData.APPLY); break;
			case CANCEL: 
			case CLOSE: ButtonBar.setButtonData(btn, ButtonBar.ButtonData.CANCEL_CLOSE); break;
			case BACK: 
			case PREVIOUS: ButtonBar.setButtonData(btn, ButtonBar.ButtonData.BACK_PREVIOUS); break;
			case FINISH: 
			case QUIT: 
			case SAVE: ButtonBar.setButtonData(btn, ButtonBar.ButtonData.FINISH); break;
			case NEXT: ButtonBar.setButtonData(btn, ButtonBar.ButtonData.NEXT_FORWARD); break;
			case NO: ButtonBar.setButtonData(btn, ButtonBar.ButtonData.NO); break;
			case OK: ButtonBar.setButtonData(btn, ButtonBar.ButtonData.OK_DONE); break;
			case RANDOMIZE: ButtonBar.setButtonData(btn, ButtonBar.ButtonData.OTHER); break;
			case YES: ButtonBar.setButtonData(btn, ButtonBar.ButtonData.YES); break;
			default:
				logger.log(Level.ERROR, "Unsupported button type "+type);
			}

		
			// A type listed twice adds two buttons, but the map keeps only the second, so only
			// that one is wired in initInteractivity.
			buttonsByType.put(type, btn);				
		}
	}

	//-------------------------------------------------------------------
	private void initStyle() {
		buttons1.getStyleClass().addAll("dialog-buttonbar");
		buttons2.getStyleClass().addAll("dialog-buttonbar");
		heading.getStyleClass().addAll("title");
	}

	//-------------------------------------------------------------------
	private void initLayout() {
		// Header
		Region space = new Region();
		space.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(space, Priority.ALWAYS);
		// The growing spacer keeps the heading at the left and the alternate-title link at the
		// right.
		headLine = new HBox(20, heading, space, altHeading);
		
		heading.setMaxWidth(Double.MAX_VALUE);
		// Buttons
		buttons1.setMaxWidth(Double.MAX_VALUE);
		buttons2.setMaxWidth(Double.MAX_VALUE);
		
		// This builds the order headline, content, buttons, so content sits at index 1, where the
		// content listeners and switchTab insert it.
		content.getChildren().add(headLine);
		if (getSkinnable().getContent()!=null) { 
			content.getChildren().addAll(getSkinnable().getContent());
			VBox.setVgrow(getSkinnable().getContent(), Priority.ALWAYS);
		}
		content.getChildren().add(buttons1);
		content.setSpacing(20);
		if (getSkinnable().getImage()!=null) {
			iView.setImage( getSkinnable().getImage());				
			// Any position other than RIGHT, including null, puts the image first, to the left of
			// the content.
			if (getSkinnable().getImagePosition()!=HPos.RIGHT)
			bxContentWithImage.getChildren().add(0, iView);
			else
				bxContentWithImage.getChildren().add(iView);
		}
		// The margin is set even without an image, so an image added later is already offset. The
		// offset becomes the top inset and moves the image down.
		HBox.setMargin(iView, new Insets(getSkinnable().getImageOffset().doubleValue(), 0, 0, 0));
		
		getSkinnable().setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		// With preferred and maximum size at Double.MAX_VALUE, the dialog takes all the space its
		// parent grants.
		getSkinnable().setPrefSize(Double.MAX_VALUE, Double.MAX_VALUE);
		getChildren().add(layout);
	}


	//-------------------------------------------------------------------
	private void initInteractivity() {
		for (Entry<CloseType, Button> entry : buttonsByType1.entrySet()) {
			entry.getValue().setOnAction(ev -> {
				// The handler is looked up at click time, so handlers set after the skin is built
				// still take effect.
				if (getSkinnable().getOnAction(entry.getKey())!=null) {
					getSkinnable().getOnAction(entry.getKey()).handle(ev);
				} else {
					logger.log(Level.WARNING, "Button event: "+ev);
					getSkinnable().getScreenManager().close(getSkinnable(), entry.getKey());					
				}
			});
		}		
		for (Entry<CloseType, Button> entry : buttonsByType2.entrySet()) {
			entry.getValue().setOnAction(ev -> {
				if (getSkinnable().getOnAction(entry.getKey())!=null) {
					getSkinnable().getOnAction(entry.getKey()).handle(ev);
				} else {
					logger.log(Level.WARNING, "Button event: "+ev);
					getSkinnable().getScreenManager().close(getSkinnable(), entry.getKey());					
				}
			});
		}
		heading.textProperty().bind(getSkinnable().titleProperty());
		altHeading.textProperty().bind(getSkinnable().title2Property());
		// Each content is put in place only while its own tab is shown; switchTab shows the other.
		getSkinnable().contentProperty().addListener( (ov,o,n) -> {
			// A tab-1 content change made while tab 2 is shown leaves the view as it is; switchTab
			// reads the current value when tab 1 returns.
			if (getSkinnable().getTab2Visible())
				return;
			if (o!=null)
				content.getChildren().remove(o);
			if (n!=null) {
				// Index 1 places the new content between the headline and the button bar.
				content.getChildren().add(1, n);
				VBox.setVgrow(getSkinnable().getContent(), Priority.ALWAYS);
			}
		});
		getSkinnable().content2Property().addListener( (ov,o,n) -> {
			if (!getSkinnable().getTab2Visible())
				return;
			if (o!=null)
				content.getChildren().remove(o);
			if (n!=null) {
				content.getChildren().add(1, n);
				VBox.setVgrow(n, Priority.ALWAYS);
			}
		});
		getSkinnable().buttonDisabledProperty().addListener(new MapChangeListener<>() {

			/* (non-Javadoc)
			 * @see javafx.collections.MapChangeListener#onChanged(javafx.collections.MapChangeListener.Change)
			 */
			@Override
			public void onChanged(Change<? extends CloseType, ? extends Boolean> change) {
				CloseType type = (CloseType) change.getKey();
				// The visible tab is read when the change arrives, not when the button was built.
				boolean tab2 = getSkinnable().tab2VisibleProperty().get();
						
				// A disabled change only reaches the bar of the tab visible now. The hidden bar
				// keeps its state. A removed entry enables the button again.
				Button button = tab2?buttonsByType2.get(type):buttonsByType1.get(type);
				if (button!=null)
					button.setDisable( Boolean.TRUE.equals(change.getMap().get(type)) );
			}
			
		});
		
		getSkinnable().imageProperty().addListener( (ov,o,n) -> {
			// Setting the image to null clears the view but leaves it in the box, in its place.
			if (o!=null)
				iView.setImage(null);
			if (n!=null) {
				iView.setImage(n);
				// A dialog built without an image places the view now, on the same side.
				if (!bxContentWithImage.getChildren().contains(iView))
					bxContentWithImage.getChildren().add(getSkinnable().getImagePosition()!=HPos.RIGHT ? 0 : bxContentWithImage.getChildren().size(), iView);
			}
		});
		// The cast needs the offset property to deliver Double values.
		getSkinnable().imageOffsetProperty().addListener( (ov,o,n) -> 
			HBox.setMargin(iView, new Insets(((Double)n).doubleValue(), 0, 0, 0))
		);
		iView.visibleProperty().bind(getSkinnable().imageShownProperty());
		// Binding managed as well as visible means a hidden image gives up its space in the
		// layout.
		iView.managedProperty().bind(getSkinnable().imageShownProperty());
		
		// Each click flips the visible tab, and the listener below turns every flip into a
		// switchTab call.
		altHeading.setOnAction(ev -> getSkinnable().setTable2Visible(!getSkinnable().getTab2Visible()));
		getSkinnable().tab2VisibleProperty().addListener( (ov,o,n) -> switchTab());
	}

	//-------------------------------------------------------------------
	public void setDisabled(CloseType type, boolean disabled) {
		// Only the visible tab's bar is affected, and a type that bar lacks is ignored. Compare
		// the map listener, which reads the same flag.
		boolean tab2 = getSkinnable().tab2VisibleProperty().get();
		if (tab2) {
			if (buttonsByType2.containsKey(type))
				buttonsByType2.get(type).setDisable(disabled);
		} else {
			if (buttonsByType1.containsKey(type))
				buttonsByType1.get(type).setDisable(disabled);
		}
	}

	//-------------------------------------------------------------------
	private void switchTab() {
		boolean tab2 = getSkinnable().tab2VisibleProperty().get();
		logger.log(Level.ERROR, "switchTab "+tab2);
		
		content.getChildren().clear();
		// The old title bindings are dropped before the texts are bound again for the tab now
		// shown.
		heading.textProperty().unbind();
		altHeading.textProperty().unbind();
		content.getChildren().addAll(headLine, buttons1);
		
		// On tab 2 the heading shows title2 and the link shows title, which leads back to tab 1.
		// A tab without content shows its headline and buttons only. The content listeners are set
		// once, in initInteractivity.
		if (tab2) {
			// setAll replaces the whole child list, so the other tab's content and bar leave the
			// view.
			content.getChildren().setAll(headLine, buttons2);
			if (getSkinnable().getContent2()!=null)
				content.getChildren().add(1, getSkinnable().getContent2());
			heading.textProperty().bind(getSkinnable().title2Property());
			altHeading.textProperty().bind(getSkinnable().titleProperty());
		} else {
			content.getChildren().setAll(headLine, buttons1);
			if (getSkinnable().getContent()!=null)
				content.getChildren().add(1, getSkinnable().getContent());
			heading.textProperty().bind(getSkinnable().titleProperty());
			altHeading.textProperty().bind(getSkinnable().title2Property());
		}
		
	}

}
