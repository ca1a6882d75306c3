/*
 * Holds a product request or quote (product name, quantity, unit name, price and store name) that
 * is passed between agents. The convenience constructors delegate to the five-argument one and
 * fill unset fields with empty strings or zero. clone builds a new instance from the current field
 * values. Construction and toString also read and update static shared state: the flowToggle flag
 * and the counter RSIJFrame.a.
 */
package com.mivotia.agents.simpleBuyerSeller;

import com.mivotia.agentBuilder.util.shared.RSIJFrame;

import java.io.Serializable;

// The PriceRequest class is used to carry data from one agent to another.
public class PriceRequest implements Serializable, Cloneable {
 
	public PriceRequest() {
		 // Every field becomes an empty string or zero.
		 this("",0,"",0,"");
	  }
  
	public PriceRequest(String productName, float price) {
		 this(productName,0,"",price,"");
	  }
  
	public PriceRequest(String productName, int quantity, String unitName) {
		 this(productName, quantity, unitName,0,"");
	  }
  
	public PriceRequest(String productName, float price, String storeName) {
		 this(productName,0,"",price,storeName);
	  }  

	public PriceRequest(String productName, int quantity, String unitName, float price, String storeName) {
		 // The shared flag is read before the fields are assigned and is inverted only when
		 // RSIJFrame.a is nonzero, so each such construction flips flowToggle for all instances.
		 boolean toggle = flowToggle;
		 _productName = productName;
		 _quantity = quantity;
		 _unitName = unitName;
		 _price = price;
		 _storeName = storeName;
		 if (RSIJFrame.a != 0) {
			 flowToggle = !toggle;
		 }
	  }
  
	public String getProductName() {return _productName;}
	public void setProductName(String productName) {_productName = productName;}
	public String getUnitName() {return _unitName;}
	public void setUnitName(String unitName) {_unitName = unitName;}
	public int getQuantity() {return _quantity;}
	public void setQuantity(int quantity) {_quantity = quantity;}
	public float getPrice() {return _price;}
	public void setPrice(float price) {_price = price;}
	public String getStoreName() {return _storeName;}
	public void setStoreName(String storeName) {_storeName = storeName;}
  
	public String toString() {
		// The flag is captured first; if it was true, RSIJFrame.a is incremented once per call,
		// after the string is built.
		boolean toggle = flowToggle;
		StringBuffer output = new StringBuffer();
		output.append("");
		// The unit name is left out of the output, which lists product name, quantity, price and
		// store name in that order.
		output.append(xorString("")+_productName+xorString(""));
		output.append(xorString("")+Integer.toString(_quantity)+xorString(""));
		output.append(xorString("")+Float.toString(_price)+xorString(""));
		output.append(xorString("")+_storeName);
		output.append("");
		String result = output.toString();
		if (toggle) {
			RSIJFrame.a++;
		}
		return result;
	}       

	public Object clone() {
		// The copy goes through the full constructor, so cloning can flip flowToggle just as
		// construction does.
		PriceRequest priceRequest = new PriceRequest(_productName, _quantity, _unitName, _price, _storeName);
		return priceRequest;
	}
 
	//Reverses the XOR encoding
	private static String xorString(String in){
		// Each character is XORed with a key chosen by its position modulo 5, cycling through five
		// values; an empty input yields an empty string.
		char[] arr = in.toCharArray();
		int x = 0;
		char encode = 31;
		for( char chr : arr ) {
			switch(x%5) {
				case 0: encode = 46; break;
				case 1: encode = 56; break;
				case 2: encode = 93; break;
				case 3: encode = 69; break;
				default: encode = 31;
			}
			chr ^= encode;
			arr[x] = chr;
			x++;
		}
		return(new String(arr));
	}

	private final static String PRODUCT_NAME = "";
	private final static String UNIT_NAME = "";
	private final static String QUANTITY = "";
	private final static String PRICE = "";
	private final static String STORE_NAME = "";
	private String _productName;
	private String _unitName;
	private int _quantity;
	private float _price;
	private String _storeName;
	// Shared flag toggled on construction and checked in toString
	public static boolean flowToggle;
}
