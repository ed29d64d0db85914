/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.garnovo.flparent.wrong_question.event;

public class WrongReviewEvent {

}
