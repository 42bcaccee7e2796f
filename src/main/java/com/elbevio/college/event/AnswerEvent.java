package com.elbevio.college.event;

/**
 * 答案解析事件
 */
public class AnswerEvent extends BaseEvent{

	/**
	 * 显示头条切换事件
	 */
	 public static class ShowHeadTitleEvent extends AnswerEvent {
		}
}
