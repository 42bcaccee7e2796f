/*
 * Empty base type; AnswerEvent and its nested events extend it.
 */
package com.elbevio.college.event;

public class BaseEvent {
}
