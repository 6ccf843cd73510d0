/*
 * Describes one required document by id, name and serial number, plus filepath, which stays null
 * until a setter stores a path; nothing here checks that the path exists.
 */
package com.selvaza.model;

/**
 * 办事所需材料；filepath 为本地选好的图片路径
 */
public class MaterialContent {

	private String materialId;
	private String materialName;
	private String SerialNo; // 序号
	private String filepath;

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public void setSerialNo(String SerialNo) {
		this.SerialNo = SerialNo;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

}
