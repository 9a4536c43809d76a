/*
 * One mission entry holding its achievement id, category, numeric threshold and display texts; the
 * title is overwritten at runtime.
 */
package com.ralvalor.game.mission;

public class Mission {
	public int id;
	public MissionType type;
	public long condition;
	public String title;
	public String description;
	
	public Mission(int id, MissionType type, long condition, String title, String description) {
		this.id = id;
		this.type = type;
		this.condition = condition;
		this.title = title;
		this.description = description;
	}
}
