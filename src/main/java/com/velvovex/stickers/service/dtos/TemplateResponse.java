package com.velvovex.stickers.service.dtos;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * Sticker templates to download and those deleted on the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TemplateDTO> templateDTOs;
	private List<TemplateDTO> deletedTemplates;

	public List<TemplateDTO> getTemplateDTOs() {
		return templateDTOs;
	}

	public void setTemplateDTOs(List<TemplateDTO> templateDTOs) {
		this.templateDTOs = templateDTOs;
	}

	public List<TemplateDTO> getDeletedTemplates() {
		return deletedTemplates;
	}

	public void setDeletedTemplates(List<TemplateDTO> deletedTemplates) {
		this.deletedTemplates = deletedTemplates;
	}
}
