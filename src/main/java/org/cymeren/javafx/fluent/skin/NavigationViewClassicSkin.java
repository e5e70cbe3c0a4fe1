/*
 * Skins a NavigationView as a three-by-three GridPane. Column 1 and row 1 take the spare space.
 * The heading sits at (1,0) and appears only while the header is non-null. The content sits at
 * (1,1), and the navigation column at (0,1). The action bar at (0,2) spans two columns and is
 * added only when the first static or context button arrives. The constructor steps run in order:
 * the grid must exist before heading and content are placed, and styling comes after. Listeners on
 * header and content keep the grid current until dispose removes them.
 */
package org.cymeren.javafx.fluent.skin;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Skin;
import javafx.scene.control.SkinBase;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;
import org.cymeren.javafx.CloseType;
import org.cymeren.javafx.FontIcon;
import org.cymeren.javafx.StockButton;
import org.cymeren.javafx.fluent.NavigationView;

/**
 * General View
 * + Heading    - Optional
 * + Content
 * + Navigation - Back, Cancel, etc
 * + Actions    - Static and context buttons
 */
public class NavigationViewClassicSkin extends SkinBase<NavigationView> implements Skin<NavigationView> {

	private final static Logger logger = Logger.getLogger("cymeren.jfx");

	private NavigationView control;
	private GridPane layout;
	private Label heading;
	private Node content;
	
	private VBox  navig;
	private HBox  action;
	private Region spacing; // Is basically a placeholder for "size me as big as possible"

	// Removed at dispose, so a replaced skin leaves the header and content alone.
	private final ChangeListener<String> headerListener = (ov,o,n) -> updateHeading(n);
	private final ChangeListener<Node> contentListener = (ov,o,n) -> updateContent(n);
	
	//-------------------------------------------------------------------
	public NavigationViewClassicSkin(NavigationView control) {
		super(control);
		this.control = control;
		logger.debug("<init> with title "+control.getHeader());
		initComponents();
		initLayout();
		initStyle();
		initInteractivity();
	}

	//-------------------------------------------------------------------
	private void initComponents() {
		action  = new HBox();   
		navig   = new VBox();   
		layout  = new GridPane();
		// Region content is allowed to grow without limit, so it can fill its grid cell.
		content = control.getContent();
		if (content instanceof Region) {
			((Region)content).setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		}
		spacing = new Region();
		
		// Goes through the same paths as later property changes; a null header adds no heading.
		updateHeading(control.getHeader());
		updateContent(control.getContent());
	}

	//-------------------------------------------------------------------
	private void initLayout() {

		spacing.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(spacing, Priority.ALWAYS);
		// The growing spacing stays in the action bar as the divider: context buttons go to its
		// left, static buttons to its right.
		action.getChildren().add(spacing);
		
		// Add navig buttons - only BACK currently a valid option
		navig.setSpacing(20);
		navig.setAlignment(Pos.TOP_CENTER);
		// The back button is added only if the nav pane has back enabled at construction; later
		// changes to that flag are not followed here.
		if (control.getNavPane().isBackEnabled()) {
			logger.debug("Found navigation button "+CloseType.BACK);
			addNavigButton(CloseType.BACK);
		}
		// Fill remaining height with a spacing
		Region spacing2 = new Region();
		spacing2.setMaxHeight(Double.MAX_VALUE);
		VBox.setVgrow(spacing2, Priority.ALWAYS);
		navig.getChildren().add(spacing2);

		// Layout the different areas
		layout.add(navig  , 0, 1, 1, 1);
		GridPane.setFillHeight(navig, true);
		ColumnConstraints cons1 = new ColumnConstraints();
		ColumnConstraints cons2 = new ColumnConstraints();
		ColumnConstraints cons3 = new ColumnConstraints();
		// Only the middle column and middle row grow, giving spare space to the content cell.
		cons2.setHgrow(Priority.ALWAYS);
		layout.getColumnConstraints().addAll(cons1, cons2, cons3);
		RowConstraints rows1 = new RowConstraints();
		RowConstraints rows2 = new RowConstraints();
		RowConstraints rows3 = new RowConstraints();
		rows2.setVgrow(Priority.ALWAYS);
		rows2.setFillHeight(true);
		rows2.setMaxHeight(Double.MAX_VALUE);
		rows2.setValignment(VPos.TOP);
		layout.getRowConstraints().addAll(rows1, rows2, rows3);
		// A maximal preferred size makes the control ask for all the space its parent offers.
		control.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		control.setPrefSize(Double.MAX_VALUE, Double.MAX_VALUE);
		getChildren().add(layout);
		logger.debug("Added to layout: "+layout);
	}
	
	//-------------------------------------------------------------------
	private void initStyle() {
		layout.getStyleClass().add("screen");
		layout.setStyle("-fx-align: top-left");
		if (action!=null) action.getStyleClass().add("action-area");
		if (heading!=null) heading.getStyleClass().add("heading-area");
		if (navig!=null) navig.getStyleClass().add("navigation-area");
		if (content!=null) content.getStyleClass().add("content-area");
	}

	//-------------------------------------------------------------------
	private void initInteractivity() {
		control.headerProperty().addListener(headerListener);
		control.contentProperty().addListener(contentListener);
	}

	//-------------------------------------------------------------------
	/**
	 * @see javafx.scene.control.Skin#dispose()
	 */
	@Override
	public void dispose() {
		control.headerProperty().removeListener(headerListener);
		control.contentProperty().removeListener(contentListener);
	}
	
	//-------------------------------------------------------------------
	void updateHeading(String value) {
 		logger.debug("updateHeading("+value+")");
		// A null header removes the heading cell entirely, rather than showing an empty label.
		if (value==null) {
			if (heading!=null) {
				layout.getChildren().remove(heading);
				heading = null;
			}
			return;
		}
		
		// The label is created lazily on the first non-null header and reused for later header
		// texts.
		if (heading==null) {
			heading = new Label(value);
			heading.setMaxWidth(Double.MAX_VALUE);
			heading.getStyleClass().addAll("heading-area", "text-header");
			layout.add(heading, 1, 0);
		} else
			heading.setText(value);
	}

	//-------------------------------------------------------------------
	void updateContent(Node value) {
		logger.debug("Set content to "+content);
		// The old content node is taken out of the grid before the new one goes into the same
		// cell, so the two never overlap.
		if (content!=null) {
			layout.getChildren().remove(content);
			content = null;
		}
		if (value!=null) {
			content = value;
			content.getStyleClass().add("content-area");
			layout.add(content, 1, 1);
		}
	}

	//-------------------------------------------------------------------
	void addNavigButton(CloseType type) {
		FontIcon icon = new FontIcon();
		// Each supported type maps to its own glyph; any type not listed is logged and gets no
		// button.
		if (type==CloseType.PREVIOUS) {
			icon.addFontSymbol("\uE17E"+"\uE100");
		} else if (type==CloseType.NEXT) {
			icon.addFontSymbol("\uE17E"+"\uE101");
		} else if (type==CloseType.CANCEL) {
			icon.addFontSymbol("\uE17E"+"\uE10A");
		} else if (type==CloseType.APPLY) {
			icon.addFontSymbol("\uE17E"+"\uE10B");
		} else if (type==CloseType.BACK) {
			icon.addFontSymbol("\uE17E"+"\uE112");
		} else if (type==CloseType.OK) {
			icon.addFontSymbol("\uE17E"+"\uE10B");
		} else if (type==CloseType.QUIT) {
			// QUIT passes an extra size argument that none of the other types pass.
			icon.addFontSymbol("\uE07D",40);
		} else {
logger.warn("TODO: Button for "+type);
			return;
		}
		StockButton button = new StockButton(null, icon, type);
		button.setTooltip(new Tooltip(type.getText()));
		button.setGraphicTextGap(0);
		// The type stored here is how removeNavigButton finds this button again.
		button.setUserData(type);

		navig.getChildren().add(button);
		
		// Interactivity
		button.setOnAction(event -> navigClicked(type));
	}
	
	//-------------------------------------------------------------------
	void removeNavigButton(CloseType type) {
		// Returning right after the removal means the list is not iterated again once modified;
		// only the first button of the given type is removed.
		for (Node child : navig.getChildren()) {
			if (child.getUserData()==type) {
				navig.getChildren().remove(child);
				return;
			}
		}
	}
	
	//-------------------------------------------------------------------
	void addStaticButton(MenuItem value) {
		// The spacing index is read before any insert; the action bar holds spacing from
		// initLayout on, so the index is at least 0.
		int index = action.getChildren().indexOf(spacing);
		if (!layout.getChildren().contains(action)) {
			layout.add(action, 0, 2,2,1);
		}
		Button valueB = new Button(null, value.getGraphic());
		valueB.setStyle("-fx-font-size: 300%; -fx-background-color: transparent; -fx-border-width: 0;-fx-padding: 0px 10px 0px 10px;");
		valueB.setTooltip(new Tooltip(value.getText()));
		valueB.setOnAction(event -> value.fire());
		// Inserting right after spacing puts each new static button first. Example: adding A and
		// then B gives spacing, B, A.
		action.getChildren().add(index+1, valueB);
		HBox.setMargin(valueB, new Insets(20));
	}
	
	//-------------------------------------------------------------------
	void addContextButton(Button value) {
		// The action bar is attached to the grid lazily, on the first static or context button.
		int index = action.getChildren().indexOf(spacing);
		if (!layout.getChildren().contains(action)) {
			layout.add(action, 0, 2,2,1);
		}
		// Inserting at the spacing's index puts the button just left of spacing, so context
		// buttons keep the order they were added in.
		action.getChildren().add(index, value);
		HBox.setMargin(value, new Insets(20));
	}

	//-------------------------------------------------------------------
	private void navigClicked(CloseType type) {
		// A click only logs; the type reaches no control handler.
		logger.info("clicked "+type+" on "+control.getClass());
	}

}
