/*
 * Arranges a managed screen as a grid: the heading at column 1 of row 0, a vertical navigation
 * strip at column 0 and the content at column 1 of row 1, and an action bar spanning columns 0 and
 * 1 of row 2. The grid sits in an HBox, with the control's optional side node placed to its right.
 * Listeners on the title, content, side and the three button lists keep these areas in step with
 * the control. Clicking a navigation button hands its CloseType back to the control through
 * impl_navigClicked.
 */
package org.cymeren.javafx.skin;

import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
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
import org.cymeren.javafx.ManagedScreen;
import org.cymeren.javafx.StockButton;

public class ManagedScreenFullHeightSidebarSkin extends SkinBase<ManagedScreen> implements Skin<ManagedScreen> {
	
	private static final Logger logger = Logger.getLogger("cymeren.jfx");
	
    private ManagedScreen control;

    private GridPane innerLayout;
    
    private HBox outerLayout;
    private Label heading;
    private Node  content;
    private VBox  navig;
    private HBox  action;
    /**
     * Growing spacer inside the action bar: context buttons are inserted to its left and static
     * buttons to its right, so the two groups are pushed to opposite ends.
     */
    private Region spacing;
    
    /**
     * Side node currently shown in outerLayout, kept so it can be removed when the side property
     * changes.
     */
    private Node  currentSide;
    
    //-------------------------------------------------------------------
    public ManagedScreenFullHeightSidebarSkin(ManagedScreen control) {
        super(control);
        this.control = control;
        logger.debug("<init>");

        initComponents();
        initLayout();
        initStyle();
        initInteractivity();
    }

    //-------------------------------------------------------------------
    private void initComponents() {
      action = new HBox();
      navig  = new VBox();
      // The grid must exist before updateHeading and updateContent below, since both place their
      // nodes in it.
      innerLayout = new GridPane();
      content = control.getContent();
      if (content instanceof Region)
    	  ((Region)content).setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
      spacing = new Region();
      updateHeading(control.getTitle());
      // content already holds this node, so updateContent first removes it from the grid, where it
      // is not yet, then adds it at column 1, row 1 with the content-area style.
      updateContent(control.getContent());
    }

    //-------------------------------------------------------------------
    private void initLayout() {
    	spacing.setMaxWidth(Double.MAX_VALUE);
    	HBox.setHgrow(spacing, Priority.ALWAYS);
    	action.getChildren().add(spacing);
    	
    	navig.setSpacing(20);
    	navig.setAlignment(Pos.TOP_CENTER);
    	// Buttons already in the list are added here; later additions arrive through the list
    	// listener set up in initInteractivity.
    	for (CloseType type : control.getNavigButtons()) {
    		logger.debug("Found navigation button "+type);
    		addNavigButton(type);
    	}
    	Region spacing2 = new Region();
    	spacing2.setMaxHeight(Double.MAX_VALUE);
    	HBox.setHgrow(spacing2, Priority.ALWAYS);
    	navig.getChildren().add(spacing2);
    	
    	// With a side node present, an extra spacer that grows vertically is appended to the
    	// navigation strip.
    	if (control.getSide()!=null) {
    		Region spacing3 = new Region();
        	spacing3.setMaxHeight(Double.MAX_VALUE);
    		VBox.setVgrow(spacing3, Priority.ALWAYS);
        	navig.getChildren().add(spacing3);
    		// Added to the outer layout once it has been created below
    		currentSide = control.getSide();
    	}
    	
    	innerLayout.add(navig, 0, 1, 1, 1);
    	GridPane.setFillHeight(navig, true);

    	for (Button btn : control.getStaticButtons()) {
    		logger.debug("Found static button "+btn);
    		addStaticButton(btn);
    	}
    	for (Button btn : control.getContextButtons()) {
    		addContextButton(btn);
    	}
    	
    	// Grid constraints
    	ColumnConstraints column1 = new ColumnConstraints();
    	ColumnConstraints column2 = new ColumnConstraints();
    	ColumnConstraints column3 = new ColumnConstraints();
    	// Column 1, which holds the heading and the content, takes all extra width; the other
    	// columns keep their preferred widths.
    	column2.setHgrow(Priority.ALWAYS);
    	innerLayout.getColumnConstraints().addAll(column1, column2, column3);
    	
    	RowConstraints row1 = new RowConstraints();
    	RowConstraints row2 = new RowConstraints();
    	RowConstraints row3 = new RowConstraints();
    	// Row 1 takes all extra height and aligns its cells to the top, so navigation and content
    	// fill the space between heading and action bar.
    	row2.setVgrow(Priority.ALWAYS);
    	row2.setFillHeight(true);
    	row2.setMaxHeight(Double.MAX_VALUE);
    	row2.setValignment(VPos.TOP);
    	innerLayout.getRowConstraints().addAll(row1, row2, row3);
    	
    	// The control asks for all the space its parent will give it.
    	control.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
    	control.setPrefSize(Double.MAX_VALUE, Double.MAX_VALUE);
    	
    	outerLayout = new HBox();
    	outerLayout.getChildren().add(innerLayout);
    	// The side node is added after the grid, so it appears on the right.
    	if (currentSide!=null) 
    		outerLayout.getChildren().add(currentSide);
    	
    	getChildren().add(outerLayout);
    }
    
    //-------------------------------------------------------------------
    private void initStyle() {
    	innerLayout.getStyleClass().add("screen");
    	innerLayout.setStyle("-fx-align: top-left");
    	if (action!=null)
    		action.getStyleClass().add("action-area");
    	if (heading!=null)
    		heading.getStyleClass().add("heading-area");
    	if (navig!=null)
    		navig.getStyleClass().add("navigation-area");
    	if (content!=null)
    		content.getStyleClass().add("content-area");
    }
    
    //-------------------------------------------------------------------
    private void initInteractivity() {
		control.titleProperty().addListener( (ov,o,n) -> updateHeading(n));
    	control.getNavigButtons().addListener(new ListChangeListener<CloseType>() {
			public void onChanged(Change<? extends CloseType> c) { updateNavigButtons(c); } });
    	control.getStaticButtons().addListener(new ListChangeListener<Button>() {
			public void onChanged(Change<? extends Button> c) { 
				// Added buttons go through addStaticButton for placement; removed ones are simply
				// taken out of the action bar, wherever they sit.
				while (c.next()) {
					for (Button added : c.getAddedSubList())
						addStaticButton(added);
					for (Button removed : c.getRemoved())
						action.getChildren().remove(removed);
				}
			}
		});
    	control.getContextButtons().addListener(new ListChangeListener<Button>() {
			public void onChanged(Change<? extends Button> c) { 
				while (c.next()) {
					for (Button added : c.getAddedSubList())
						addContextButton(added);
					for (Button removed : c.getRemoved())
						action.getChildren().remove(removed);
				}
			}
		});
		control.contentProperty().addListener( (ov,o,n) -> updateContent(n));
		
		// The old side node is removed before the new one is appended, so the outer layout holds
		// at most one side node, always after the grid.
		control.sideProperty().addListener( (ov,o,n) -> {
			if (currentSide!=null) {
				outerLayout.getChildren().remove(currentSide);
			}
			currentSide = n;
			if (n!=null) 
				outerLayout.getChildren().add(n);
		});
    }
    
    //-------------------------------------------------------------------
    private void updateNavigButtons(ListChangeListener.Change<? extends CloseType> c) {
    	logger.info("updateNavigButtons "+c);
    	// Added types are appended to the navigation strip in change order, after whatever it
    	// already holds.
    	while (c.next()) {
    		if (c.wasAdded()) {
    			for (CloseType type : c.getAddedSubList()) {
    				addNavigButton(type);
    			}
    		}
    		if (c.wasRemoved()) {
    			logger.warn("TODO: implement removing navig buttons");
    		}
    	}
    }
    
    //-------------------------------------------------------------------
    void updateHeading(String value) {
    	logger.debug("updateHeading("+value+")");
    	// A null title removes the heading label from the grid and drops it, so a later non-null
    	// title builds a new label.
    	if (value==null) {
    		if (heading!=null) {
    			innerLayout.getChildren().remove(heading);
    			heading=null;
    		}
    		return;
    	}
    	
    	// The label is created only on the first non-null title; after that only its text changes.
    	if (heading==null) {
    		heading = new Label(value);
    		heading.setMaxWidth(Double.MAX_VALUE);
			heading.getStyleClass().addAll("heading-area", "text-header");
			innerLayout.add(heading, 1, 0);
    	} else
    		heading.setText(value);
    }
    
    //-------------------------------------------------------------------
    void updateContent(Node value) {
    	if (content!=null) {
    		innerLayout.getChildren().remove(content);
    		content = null;
    	}
    	if (value!=null) {
    		content = value;
    		content.getStyleClass().add("content-area");
    		innerLayout.add(content, 1, 1);
    	}
    }
    
    //-------------------------------------------------------------------
    void addNavigButton(CloseType type) {
    	FontIcon icon = new FontIcon();
    	// Each known CloseType gets its own icon symbol; a type without a case logs a warning and
    	// gets no button.
    	if (type==CloseType.PREVIOUS) {
    		icon.addFontSymbol("\uE17E\uE100");
    	} else if (type==CloseType.NEXT) {
    		icon.addFontSymbol("\uE17E\uE101");
    	} else if (type==CloseType.CANCEL) {
    		icon.addFontSymbol("\uE17E\uE10A");
    	} else if (type==CloseType.APPLY) {
    		icon.addFontSymbol("\uE17E\uE10B");
    	} else if (type==CloseType.BACK) {
    		icon.addFontSymbol("\uE17E\uE112");
    	} else if (type==CloseType.OK) {
    		icon.addFontSymbol("\uE17E\uE10B");
    	} else if (type==CloseType.QUIT) {
    		icon.addFontSymbol("\uE07D", 40);
    	} else {
    		logger.warn("TODO: Button for "+type);
    		return;
    	}
    	
    	StockButton button = new StockButton(null, icon, type);
    	button.setTooltip(new Tooltip(type.getText()));
    	button.setGraphicTextGap(0);
    	button.setUserData(type);
    	navig.getChildren().add(button);
    	
    	
    	// The handler captures the type, so each button reports its own CloseType when clicked.
    	button.setOnAction(event -> navigClicked(type));
    }
    
    //-------------------------------------------------------------------
    void addStaticButton(Button value) {
		// The spacer's position is read first: static buttons go just right of it, so each new one
		// lands before earlier ones; adding A then B gives spacer, B, A.
		int index = action.getChildren().indexOf(spacing);
    	
		// The action bar joins the grid only when the first button arrives, spanning columns 0 and
		// 1 of row 2.
		if (!innerLayout.getChildren().contains(action)) {
			innerLayout.add(action, 0, 2, 2, 1);
		}
    	action.getChildren().add(index+1, value);
    	// Each button gets a 20-pixel margin on every side within the bar.
    	HBox.setMargin(value, new Insets(20));
    }
    
    //-------------------------------------------------------------------
    void addContextButton(Button value) {
		int index = action.getChildren().indexOf(spacing);
    	
		if (!innerLayout.getChildren().contains(action)) {
			innerLayout.add(action, 0, 2, 2, 1);
		}
    	// Context buttons go at the spacer's index, pushing the spacer right, so they keep the
    	// order they were added in: adding C1 then C2 gives C1, C2, spacer.
    	action.getChildren().add(index, value);
		HBox.setMargin(value, new Insets(20));
    }
    
    //-------------------------------------------------------------------
	@Override
	public void dispose() {
	}

    //-------------------------------------------------------------------
	private void navigClicked(CloseType type) {
		logger.info("clicked "+type+" on "+control.getClass());
		// The ActionEvent passed on carries this skin as its source and a null target.
		control.impl_navigClicked(type, new ActionEvent(this, null));
	}
}
