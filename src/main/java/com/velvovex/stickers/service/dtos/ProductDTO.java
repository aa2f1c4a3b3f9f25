package com.velvovex.stickers.service.dtos;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A paid sticker product that can be bought with coins. coinsAway tells how many more coins
 * the user needs when is_affordable is false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String name;
	private String title;
	private String description;
	private String smallImage;
	private String coinsAway;
	private boolean is_affordable;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public void setSmallImage(String smallImage) {
		this.smallImage = smallImage;
	}

	public String getCoinsAway() {
		return coinsAway;
	}

	public void setCoinsAway(String coinsAway) {
		this.coinsAway = coinsAway;
	}

	public boolean getIs_affordable() {
		return is_affordable;
	}

	public void setIs_affordable(boolean is_affordable) {
		this.is_affordable = is_affordable;
	}
}
