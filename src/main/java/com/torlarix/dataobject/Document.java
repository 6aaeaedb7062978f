/*
 * Plain holder for one document record: an image reference, a reference number and a type, read
 * and set through accessors. There are no checks and no JSON form.
 */
package com.torlarix.dataobject;

public class Document {
	private String image;
	private String refNo;
	private String documentType;
	public String getDocumentType() {
		return documentType;
	}
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}
	public String getRefNo() {
		return refNo;
	}
	public void setRefNo(String refNo) {
		this.refNo = refNo;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}

}
