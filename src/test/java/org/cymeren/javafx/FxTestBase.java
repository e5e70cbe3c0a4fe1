package org.cymeren.javafx;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;

/**
 * Starts JavaFX once (headless, see pom.xml) and runs test steps on the FX thread.
 */
public abstract class FxTestBase {

	private static boolean started;

	@BeforeAll
	static void startFx() throws Exception {
		synchronized (FxTestBase.class) {
			if (!started) {
				CompletableFuture<Void> done = new CompletableFuture<>();
				Platform.startup(() -> done.complete(null));
				done.get(10, TimeUnit.SECONDS);
				Platform.setImplicitExit(false);
				started = true;
			}
		}
	}

	/** Runs the step on the FX thread and returns its result; a failure is rethrown here. */
	protected static <T> T fx(Callable<T> step) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(step.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		try {
			return result.get(10, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	/** Runs the step on the FX thread. */
	protected static void fxRun(ThrowingRunnable step) throws Exception {
		fx(() -> { step.run(); return null; });
	}

	protected interface ThrowingRunnable {
		void run() throws Exception;
	}

	/** Shows the root in a new window of the given size, laid out. Call on the FX thread. */
	protected static Scene show(Parent root, double width, double height) {
		Scene scene = new Scene(root, width, height);
		Stage stage = new Stage();
		stage.setScene(scene);
		stage.show();
		root.applyCss();
		root.layout();
		return scene;
	}

	/** A stylesheet URL holding the given rules. */
	protected static String stylesheet(String rules) {
		return "data:text/css;base64,"+java.util.Base64.getEncoder().encodeToString(rules.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	/** Fires a primary-button click with the given click count at the node. */
	protected static void click(Node node, int count) {
		Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 1, 1, 1, 1, MouseButton.PRIMARY, count,
				false, false, false, false, true, false, false, true, false, true, null));
	}

	/** Waits until the condition, read on the FX thread, holds; false after the timeout. */
	protected static boolean waitFor(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis()+millis;
		while (System.currentTimeMillis()<end) {
			if (fx(() -> condition.getAsBoolean()))
				return true;
			Thread.sleep(20);
		}
		return false;
	}

}
