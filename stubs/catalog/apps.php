{"result":[
{"Name":"Daily Notes","Imagelink":"https://www.catalog.example/red.png","Applink":"https://apps.example.com/daily-notes","Status":"Enable"},
{"Name":"Sky Weather","Imagelink":"https://www.catalog.example/green.png","Applink":"https://apps.example.com/sky-weather","Status":"ENABLE"},
{"Name":"Tip Calculator","Imagelink":"https://www.catalog.example/gone.png","Applink":"https://apps.example.com/tip-calculator","Status":"enable"},
{"Name":"Old Puzzle","Imagelink":"https://www.catalog.example/orange.png","Applink":"https://apps.example.com/old-puzzle","Status":"Disable"},
{"Name":"Prank Video Call","Imagelink":"https://www.catalog.example/purple.png","Applink":"https://apps.example.com/prank-video-call","Status":"Enable"},
{"Name":"No Icon","Applink":"https://apps.example.com/no-icon","Status":"Enable"}
]}
