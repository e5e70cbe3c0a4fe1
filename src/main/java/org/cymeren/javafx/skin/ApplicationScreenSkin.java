package org.cymeren.javafx.skin;

import javafx.beans.binding.Bindings;
import javafx.scene.control.Button;
import javafx.scene.control.SkinBase;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.cymeren.javafx.ApplicationScreen;

/**
 * A top row with the back button and the extra top buttons, the content page beside the extra
 * center nodes, and the extra bottom buttons. The hover node is laid over the content while set.
 */
public class ApplicationScreenSkin extends SkinBase<ApplicationScreen> {

	private final static String BACK = "\uE0A9";

	private StackPane contentStack;

	//-------------------------------------------------------------------
	public ApplicationScreenSkin(ApplicationScreen control) {
		super(control);

		// The back button shows only while a back action is set.
		Button btnBack = new Button(BACK);
		btnBack.getStyleClass().add("back-button");
		btnBack.visibleProperty().bind(control.onBackActionProperty().isNotNull());
		btnBack.managedProperty().bind(btnBack.visibleProperty());
		btnBack.setOnAction(ev -> {
			if (getSkinnable().getOnBackAction()!=null)
				getSkinnable().getOnBackAction().handle(ev);
		});
		HBox topButtons = new HBox(5);
		Bindings.bindContent(topButtons.getChildren(), control.extraButtonsTopProperty());
		HBox top = new HBox(5, btnBack, topButtons);
		top.getStyleClass().add("application-screen-top");

		contentStack = new StackPane();
		VBox centerNodes = new VBox(5);
		Bindings.bindContent(centerNodes.getChildren(), control.extraNodesCenterProperty());
		HBox center = new HBox(5, contentStack, centerNodes);
		HBox.setHgrow(contentStack, Priority.ALWAYS);

		HBox bottom = new HBox(5);
		bottom.getStyleClass().add("application-screen-bottom");
		Bindings.bindContent(bottom.getChildren(), control.extraButtonsBottomProperty());

		VBox layout = new VBox(5, top, center, bottom);
		VBox.setVgrow(center, Priority.ALWAYS);
		getChildren().add(layout);

		control.contentProperty().addListener( (ov,o,n) -> updateContent());
		control.hoverNodeProperty().addListener( (ov,o,n) -> updateContent());
		updateContent();
	}

	//-------------------------------------------------------------------
	private void updateContent() {
		contentStack.getChildren().clear();
		if (getSkinnable().getContent()!=null)
			contentStack.getChildren().add(getSkinnable().getContent());
		if (getSkinnable().getHoverNode()!=null)
			contentStack.getChildren().add(getSkinnable().getHoverNode());
	}

}
