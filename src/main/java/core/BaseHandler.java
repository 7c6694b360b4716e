/*
 * Abstract handler base whose constructor only passes the score buttons to AbstractHandler.
 */
package core;

import handlers.AbstractHandler;
import score.ScoreButtons;

public abstract class BaseHandler extends AbstractHandler {
	public BaseHandler(ScoreButtons buttons) {
		super(buttons);
	}
}
